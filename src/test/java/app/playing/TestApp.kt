/*
 * Shared steps for the Robolectric tests. The steps start the main activity against one
 * SearchServer, pump the main looper, search, read rows and pick popup items. The server is
 * started on first use and reused by every later start(). start() sets youtube.rootUrl before the
 * activity is built, so its searches reach that server.
 */
package app.playing

import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import app.search.adapter.SearchResultAdapter
import com.prisator.tube.MainActivity
import com.ttinyvideo.free.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.youtube.SearchServer

/** Test helper: MainActivity against the search stand-in, and the steps a user takes on it. */
internal object TestApp {
    private val server by lazy { SearchServer.start(0) }

    fun start(): ActivityController<MainActivity> {
        System.setProperty("youtube.rootUrl", server.rootUrl())
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done] holds (searches answer on the io thread), at most 10 s. */
    fun until(done: () -> Boolean) {
        // Polls every 20 ms. Once 10 000 ms have passed without done() holding, check throws
        // IllegalStateException("timed out").
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    fun list(a: MainActivity): RecyclerView = a.findViewById(R.id.list_research_result)

    fun videos(a: MainActivity) = (list(a).adapter as SearchResultAdapter).videos

    fun search(a: MainActivity, query: String, count: Int) {
        a.searchItem.setQuery(query, true)
        until { videos(a).size == count }
    }

    fun row(a: MainActivity, i: Int): SearchResultAdapter.VideoViewHolder {
        // Scrolling first lays out the holder for position i. Without it,
        // findViewHolderForAdapterPosition can return null and the cast fails.
        list(a).scrollToPosition(i)
        idle()
        return list(a).findViewHolderForAdapterPosition(i) as SearchResultAdapter.VideoViewHolder
    }

    /** Taps row [i] and picks the popup menu item [itemId]. */
    fun choose(a: MainActivity, i: Int, itemId: Int) {
        row(a, i).itemView.performClick()
        idle()
        val menu = find(shadowOf(a.application).latestPopupWindow.contentView, ListView::class.java)!!
        // Finds the menu position by item id, so callers don't depend on item order; first throws
        // if no item has that id.
        val pos = (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as MenuItem).itemId == itemId }
        menu.performItemClick(null, pos, 0)
        idle()
    }

    /**
     * Depth first: returns v itself if it matches, else the first match among its descendants in
     * child order, or null if there is none.
     */
    fun <T : View> find(v: View, type: Class<T>): T? = if (type.isInstance(v)) type.cast(v)
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }
}
