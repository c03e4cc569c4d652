/*
 * Tests the floating player service. The app asks for the overlay permission and starts
 * FloatingYTPlayerWindow, which adds one WindowControls holding a player WebView to the window
 * manager. Helpers rebuild the service from the recorded start intent, ready the player through
 * its JavaScript bridge, and treat the last URL loaded into the WebView as the last player
 * command. The window field holds the service so that @After can close it, and tests that close it
 * themselves reset the field to null.
 */
package com.prisator.popout.extension

import android.app.Activity
import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.LinearLayout
import app.playing.TestApp
import app.playing.TestApp.idle
import app.popout.controls.WindowControls
import app.search.SearchItem
import common.util.AppUtils
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
import com.prisator.tube.MainActivity
import com.ttinyvideo.free.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class FloatingYTPlayerWindowTest {
    /**
     * Set by startedWindow, and closed after each test unless the test already closed it and
     * cleared it.
     */
    private var window: FloatingYTPlayerWindow? = null

    @After
    fun closeWindow() {
        window?.close(FloatingYTPlayerWindow.WINDOW_ID)
        // Cleared so no listener set during this test is left on AppUtils for the next one.
        AppUtils.overlayPermissionListener = null
    }

    private fun start(): MainActivity = TestApp.start().get()

    /** Builds the floating window service from the intent the app started, as Android would. */
    private fun startedWindow(): FloatingYTPlayerWindow {
        // nextStartedService removes the intent it returns, so each call yields the next recorded
        // start or null.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        // startCommand(0, 1) delivers the intent with start id 1; later direct onStartCommand
        // calls use id 2.
        return Robolectric.buildService(FloatingYTPlayerWindow::class.java, intent).create().startCommand(0, 1).get()
            .also { window = it; idle() }
    }

    private fun views(w: FloatingYTPlayerWindow) =
        Shadow.extract<ShadowWindowManagerImpl>(w.getSystemService(WindowManager::class.java)).views.filterIsInstance<WindowControls>()

    private fun controls(w: FloatingYTPlayerWindow) = views(w).single()

    private fun web(w: FloatingYTPlayerWindow) = TestApp.find(controls(w), WebView::class.java)!!

    /** Plays the player page's part: the IFrame API and the player are ready. */
    private fun ready(w: FloatingYTPlayerWindow) {
        // The network state Android announces; the player view loads its page once online.
        w.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        // The library registers this bridge on the WebView, and calling it plays the page's part
        // because Robolectric runs no page.
        val bridge = shadowOf(web(w)).getJavascriptInterface("YouTubePlayerBridge") as YouTubePlayerBridge
        bridge.sendYouTubeIFrameAPIReady()
        idle()
        // Ready is sent only after the API signal has been handled by an idle.
        bridge.sendReady()
        idle()
    }

    private fun lastCommand(w: FloatingYTPlayerWindow) = shadowOf(web(w)).lastLoadedUrl

    /** The window for [videoId], floated by the app with the overlay permission granted, its player ready. */
    private fun floating(videoId: String): FloatingYTPlayerWindow {
        // The permission is granted up front, so playInFloatingWindow starts the service instead
        // of asking first.
        ShadowSettings.setCanDrawOverlays(true)
        AppUtils.playInFloatingWindow(start(), videoId)
        return startedWindow().also { ready(it) }
    }

    /** Searches "dog" (once), taps row [row] and picks the popup item [item]; returns the row's video. */
    private fun choose(a: MainActivity, row: Int, item: Int): SearchItem {
        // Searches only while the list is empty, so repeated calls in one test reuse the same
        // twelve results.
        if (TestApp.videos(a).isEmpty()) TestApp.search(a, "dog", 12)
        TestApp.choose(a, row, item)
        return TestApp.videos(a)[row]
    }

    private fun touch(v: View, action: Int, x: Float, y: Float) =
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0))

    @Test
    fun floatingItemAsksOverlayPermissionThenShowsWindowThatCuesTheVideo() {
        ShadowSettings.setCanDrawOverlays(false)
        val a = start()
        val video = choose(a, 0, R.id.popup_floating)

        val ask = shadowOf(a).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.action)
        assertEquals(5469, ask.requestCode)
        // The permission request starts no service until a result comes back.
        assertNull(shadowOf(a.application).nextStartedService)
        // Refused: nothing floats yet.
        shadowOf(a).receiveResult(ask.intent, Activity.RESULT_CANCELED, null)
        assertNull(shadowOf(a.application).nextStartedService)
        ShadowSettings.setCanDrawOverlays(true)
        // Only an OK result, with the permission now granted, starts the service.
        shadowOf(a).receiveResult(ask.intent, Activity.RESULT_OK, null)

        val w = startedWindow()
        assertTrue(controls(w).isShown)
        ready(w)
        // The window cues the chosen video at offset 0.0 rather than loading it.
        assertEquals("javascript:cueVideo('${video.videoId}', 0.0)", lastCommand(w))
    }

    @Test
    fun floatButtonFloatsTheSelectedVideoAndAnOpenWindowCuesTheNextOne() {
        ShadowSettings.setCanDrawOverlays(true)
        val a = start()
        val float = a.findViewById<View>(R.id.imageViewFloating)
        // No video selected: nothing floats.
        float.performClick()
        assertNull(shadowOf(a.application).nextStartedService)
        val first = choose(a, 0, R.id.popup_inapp)
        float.performClick()
        val w = startedWindow()
        ready(w)
        assertEquals("javascript:cueVideo('${first.videoId}', 0.0)", lastCommand(w))
        val second = choose(a, 1, R.id.popup_inapp)
        float.performClick()
        // The second start intent goes to the running service, which keeps its single window and
        // cues the new video in it.
        w.onStartCommand(shadowOf(a.application).nextStartedService, 0, 2)
        idle()
        assertEquals(1, views(w).size)
        assertEquals("javascript:cueVideo('${second.videoId}', 0.0)", lastCommand(w))
    }

    @Test
    fun titleBarHidesRestoresMaximizesMovesResizesAndCloses() {
        val w = floating("vid")
        val c = controls(w)
        val p = c.layoutParams
        // The original geometry is kept so the second maximize click can be checked against it.
        val (x, y, width, height) = listOf(p.x, p.y, p.width, p.height)

        c.findViewById<View>(R.id.popout_maximize).performClick()
        // Maximize places the window at 0,0 with the full screen size.
        assertEquals(listOf(0, 0, c.screenWidth, c.screenHeight), listOf(p.x, p.y, p.width, p.height))
        c.findViewById<View>(R.id.popout_maximize).performClick()
        assertEquals(listOf(x, y, width, height), listOf(p.x, p.y, p.width, p.height))

        val bar = c.findViewById<View>(R.id.popout_titlebar)
        touch(bar, MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(bar, MotionEvent.ACTION_MOVE, 130f, 150f)
        // The window moves by the pointer delta: (130-100, 150-100) gives +30, +50.
        assertEquals(listOf(x + 30, y + 50), listOf(p.x, p.y))
        // Let go beyond the screen's edge: put back inside.
        touch(bar, MotionEvent.ACTION_MOVE, -5000f, 100f)
        touch(bar, MotionEvent.ACTION_UP, -5000f, 100f)
        // On release, x is clamped back to 0 at the left edge and y is unchanged.
        assertEquals(listOf(0, y), listOf(p.x, p.y))

        val corner = c.findViewById<View>(R.id.popout_resize)
        touch(corner, MotionEvent.ACTION_DOWN, 200f, 200f)
        touch(corner, MotionEvent.ACTION_MOVE, 240f, 220f)
        // The resize corner grows the size by the pointer delta: 240-200 gives 40 wider and
        // 220-200 gives 20 taller.
        assertEquals(listOf(width + 40, height + 20), listOf(p.width, p.height))
        touch(corner, MotionEvent.ACTION_MOVE, -5000f, -5000f)
        // Shrinking far past zero stops at a fifth of the screen width for both width and height.
        assertEquals(listOf(c.screenWidth / 5, c.screenWidth / 5), listOf(p.width, p.height))

        c.findViewById<View>(R.id.popout_hide).performClick()
        // Hiding is asserted only after the looper is advanced one second.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(0, views(w).size)
        val notification = shadowOf(w.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // The intent of the single notification posted on hide is delivered straight to the
        // service to restore the window.
        val restore = shadowOf(notification.contentIntent).savedIntent
        w.onStartCommand(restore, 0, 2)
        idle()
        // Restoring re-adds the same WindowControls instance, not a new one.
        assertTrue(views(w).single() === c)

        c.findViewById<View>(R.id.popout_close).performClick()
        assertEquals(0, views(w).size)
        // Close removes the view and stops the service, and window is cleared so @After does not
        // close it twice.
        assertTrue(shadowOf(w).isStoppedBySelf)
        window = null
    }

    @Test
    fun menuCopiesSharesOpensTheAppAndRates() {
        val w = floating("vid")
        val app = RuntimeEnvironment.getApplication()
        // Opens the title bar menu, clicks the child at index item of the popup's LinearLayout,
        // then idles.
        fun pick(item: Int) {
            controls(w).findViewById<View>(R.id.popout_menu).performClick()
            val list = shadowOf(app).latestPopupWindow.contentView as LinearLayout
            list.getChildAt(item).performClick()
            idle()
        }
        val link = "https://www.youtube.com/watch?v=vid"
        pick(0)
        // Item 0 copies the watch link to the clipboard and shows the copy toast.
        assertEquals(link, w.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals(w.getString(R.string.notification_copy_clipboard), ShadowToast.getTextOfLatestToast())
        pick(1)
        val share = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals(link, share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        pick(2)
        // Item 2 opens MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // No store app: nothing opens.
        pick(3)
        assertNull(shadowOf(app).nextStartedActivity)
        // An activity registered for the store page of this package lets the rate item resolve and
        // start it.
        val store = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=" + app.packageName))
        shadowOf(app.packageManager).addResolveInfoForIntent(store, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" }
        })
        pick(3)
        assertEquals(store.data, shadowOf(app).nextStartedActivity.data)
    }

    @Test
    fun playersPauseWhileLockedAndPlayAfterUnlock() {
        val w = floating("vid")
        val keyguard = shadowOf(w.getSystemService(KeyguardManager::class.java))
        // A locked keyguard followed by screen off pauses the player.
        keyguard.setinRestrictedInputMode(true)
        w.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        idle()
        assertEquals("javascript:pauseVideo()", lastCommand(w))
        keyguard.setinRestrictedInputMode(false)
        // After unlock, USER_PRESENT resumes play.
        w.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        idle()
        assertEquals("javascript:playVideo()", lastCommand(w))
        w.close(FloatingYTPlayerWindow.WINDOW_ID)
        window = null
        // Closing unregisters the service's screen-off receiver.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(Intent(Intent.ACTION_SCREEN_OFF)).isEmpty())
    }
}
