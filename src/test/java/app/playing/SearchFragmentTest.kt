/*
 * Runs searches against the local SearchServer through the activity's search box and the drawer,
 * then checks the result list. Answers arrive off the main thread, so each test waits with
 * TestApp.until, which idles the main looper in a loop, before it reads the adapter's videos. The
 * tests cover the spinner and the single pending search, paging on scroll, the drawer topic
 * shortcut, refilling after recreation, and a failed request.
 */
package app.playing

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProviders
import app.main.viewmodel.VideoViewModel
import app.playing.TestApp.idle
import app.playing.TestApp.list
import app.playing.TestApp.row
import app.playing.TestApp.search
import app.playing.TestApp.until
import app.playing.TestApp.videos
import com.google.android.material.navigation.NavigationView
import com.ttinyvideo.free.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.youtube.SearchServer

@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {
    @Test
    fun searchBoxShowsNumberedRowsAfterTheSpinnerAndIgnoresASearchWhilePending() {
        val a = TestApp.start().get()
        val spinner = a.findViewById<View>(R.id.loadingProgress)
        a.searchItem.setQuery("dog", true)
        assertEquals(View.VISIBLE, spinner.visibility)
        // This query is submitted while the dog search is still pending, and the view model keeps
        // the first query.
        a.searchItem.setQuery("cat", true)
        assertEquals("dog", ViewModelProviders.of(a)[VideoViewModel::class.java].getQuery())
        until { videos(a).size == 12 }
        assertEquals(View.GONE, spinner.visibility)
        assertTrue(videos(a).all { it.title.contains("Dog") })
        val first = row(a, 0)
        // Rows are numbered from one: position 0 shows "1." directly before the title.
        assertEquals("1.How to Teach Your Dog to Sit", first.txtName.text.toString())
        assertEquals("2014-12-17", first.textViewPubDate.text.toString())
        // The avatar arrives asynchronously, so the test waits for it rather than asserting at
        // once.
        until { first.itemView.findViewById<ImageView>(R.id.imageViewAvatar).drawable != null }
    }

    @Test
    fun scrollingToTheEndAppendsTheNextPageOnce() {
        val a = TestApp.start().get()
        // The first page has 50 rows, and scrolling to row 49 asks for the next page.
        search(a, "relaxing music", 50)
        list(a).scrollToPosition(49)
        idle()
        list(a).scrollBy(0, -10) // more scrolling while page two is pending asks for nothing more
        // loading stays true from the page request until its answer is applied, and the test waits
        // for it to clear.
        val paging = (a.supportFragmentManager.fragments.first { it is SearchFragment } as SearchFragment).pagingHelper
        until { !paging.loading }
        assertEquals("51." + videos(a)[50].title, row(a, 50).txtName.text.toString())
        // The last page has no next page token: scrolling to its end asks for nothing more.
        list(a).scrollToPosition(59)
        idle()
        assertFalse(paging.loading)
        // Sixty distinct ids in sixty rows show that page two was appended once and the extra
        // scroll added no duplicate.
        assertEquals(60, videos(a).map { it.videoId }.toSet().size)
        assertEquals(60, videos(a).size)
    }

    @Test
    fun drawerQuickSearchRunsTheTopicSearch() {
        val a = TestApp.start().get()
        val item = a.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.tiny_search_cat)
        a.onNavigationItemSelected(item)
        until { videos(a).size == 12 }
        assertEquals("cat", a.searchItem.query.toString())
        assertTrue(videos(a).all { it.title.contains("Cat") })
    }

    @Test
    fun resultsOfTheLastSearchAloneRefillFromTheViewModelWhenTheActivityIsRecreated() {
        val controller = TestApp.start()
        search(controller.get(), "cat", 12)
        search(controller.get(), "dog", 12)
        // recreate destroys and rebuilds the activity. The new list is refilled from the surviving
        // view model with only the latest, dog, results.
        val a = controller.recreate().get()
        idle()
        assertEquals(12, videos(a).size)
        assertTrue(videos(a).all { it.title.contains("Dog") })
        assertEquals("12." + videos(a)[11].title, row(a, 11).txtName.text.toString())
    }

    @Test
    fun aFailedRequestHidesTheSpinnerWithAnEmptyListSaysSoAndFreesTheNextSearch() {
        val a = TestApp.start().get()
        // A server started on port 0 and stopped at once leaves a root URL that nothing answers,
        // so the request fails.
        System.setProperty("youtube.rootUrl", SearchServer.start(0).apply { stop() }.rootUrl())
        val fragment = a.supportFragmentManager.fragments.first { it is SearchFragment } as SearchFragment
        a.searchItem.setQuery("dog", true)
        until { !fragment.isLoading }
        assertEquals(View.GONE, a.findViewById<View>(R.id.loadingProgress).visibility)
        assertEquals(0, videos(a).size)
        // The failure toast is shown, and isLoading has already cleared, so the next search is not
        // blocked.
        assertEquals(a.getString(R.string.search_failed), ShadowToast.getTextOfLatestToast())
    }
}
