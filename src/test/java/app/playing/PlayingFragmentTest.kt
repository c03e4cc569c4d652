/*
 * Drives the PLAYING tab through the TestApp helpers. A search fills the list, and choosing the
 * in-app popup item selects a video. The player's WebView is then readied by hand, and its last
 * loaded JavaScript URL is read back as the played video id. The tests cover the tab switch,
 * selection before and after the player is ready, rebuilding the fragment's view, and sharing the
 * selected video's link.
 */
package app.playing

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.webkit.WebView
import androidx.arch.core.internal.SafeIterableMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import app.main.viewmodel.VideoViewModel
import app.playing.TestApp.choose
import app.playing.TestApp.find
import app.playing.TestApp.idle
import app.playing.TestApp.search
import app.playing.TestApp.videos
import app.prefs.OrderOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import com.prisator.tube.MainActivity
import com.ttinyvideo.free.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
class PlayingFragmentTest {
    @Test
    fun playInAppMovesToThePlayingTabAndThePlayerLoadsTheVideoWhenReadyAndAfter() {
        val a = TestApp.start().get()
        search(a, "dog", 12)
        choose(a, 0, R.id.popup_inapp)
        assertEquals(OrderOptions.PLAYING_POSITION, a.findViewById<ViewPager>(R.id.view_pager).currentItem)
        val web = ready(a)
        // The video chosen before the player was ready is loaded or cued once sendReady has run.
        assertEquals(videos(a)[0].videoId, played(web))
        // A choice made while the player is already ready is passed straight to it.
        choose(a, 1, R.id.popup_inapp)
        assertEquals(videos(a)[1].videoId, played(web))
    }

    /** Readies the player in the PLAYING tab's current view and returns its WebView. */
    private fun ready(a: MainActivity): ShadowWebView {
        // Android answers the player's network receiver with the sticky connectivity broadcast; Robolectric does not.
        a.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        // find walks the player view depth first for its first WebView, and the shadow keeps the
        // last URL loaded into it.
        val web = shadowOf(find(a.findViewById(R.id.youtube_player_view), WebView::class.java))
        // Robolectric runs no page: play its part through the bridge the library registers on the WebView.
        val bridge = web.getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge
        // The API-ready signal is sent before the player-ready one, the order the page reports
        // them in.
        bridge.sendYouTubeIFrameAPIReady()
        bridge.sendReady()
        idle()
        return web
    }

    /**
     * Pulls the video id out of the last command, e.g. javascript:cueVideo('abc', 0.0) gives abc.
     * Any other last URL makes matchEntire return null, and the !! then throws.
     */
    private fun played(web: ShadowWebView) =
        Regex("javascript:(load|cue)Video\\('(.*)', 0.0\\)").matchEntire(web.lastLoadedUrl)!!.groupValues[2]

    @Test
    fun aRebuiltPlayerViewReleasesTheOldPlayerAndObserverAndPlaysTheNextSelection() {
        val a = TestApp.start().get()
        search(a, "dog", 12)
        choose(a, 0, R.id.popup_inapp)
        val old = ready(a)
        val fragment = a.supportFragmentManager.fragments.first { it is PlayingFragment }
        val selected = ViewModelProviders.of(a)[VideoViewModel::class.java].getSelectedVideo()
        // mObservers is LiveData's private observer map, and its size shows how many observers are
        // registered on the selected-video LiveData.
        val observers = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }
        // Detaching destroys the fragment's view, which has to destroy the player WebView and
        // remove the fragment's observer.
        a.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        assertTrue(old.wasDestroyCalled())
        // Left: MainActivity's own observer, which turns the pager.
        assertEquals(1, (observers.get(selected) as SafeIterableMap<*, *>).size())
        a.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        // Reattaching registers exactly one observer again, so there are two in all and no
        // duplicate.
        assertEquals(2, (observers.get(selected) as SafeIterableMap<*, *>).size())
        choose(a, 1, R.id.popup_inapp)
        assertEquals(videos(a)[1].videoId, played(ready(a)))
        // The destroyed WebView got no further command; its last one is still video 0.
        assertEquals(videos(a)[0].videoId, played(old))
    }

    @Test
    fun shareOffersTheWatchLinkOfTheSelectedVideoOnly() {
        val a = TestApp.start().get()
        search(a, "dog", 12)
        val share = a.findViewById<View>(R.id.imageViewShare)
        share.performClick()
        // With no video selected, the share button starts nothing.
        assertNull(shadowOf(a).nextStartedActivity)
        choose(a, 2, R.id.popup_inapp)
        share.performClick()
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://www.youtube.com/watch?v=" + videos(a)[2].videoId, send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(Intent.ACTION_SEND, send.action)
    }
}
