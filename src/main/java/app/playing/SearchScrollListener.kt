package app.playing

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.prefs.OrderOptions

class SearchScrollListener(
    private val recyclerView: RecyclerView,
    private val callback: SearchFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Reads the constructor's recyclerView, not the argument; it needs a LinearLayoutManager,
        // or the !! or the cast throws.
        val visibleItemCount = this.recyclerView.layoutManager!!.childCount
        val totalItemCount = this.recyclerView.layoutManager!!.itemCount
        val pastVisibleItems = (this.recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // Request the next page once the end of the list is reached
        if (pastVisibleItems + visibleItemCount >= totalItemCount) {

            val paging = callback.pagingHelper
            val keywordSearch = callback.searchAndroidViewModel.getQuery()!!
            val pageToken = callback.searchAndroidViewModel.getPageToken()
            // Paging always uses the second sort order, whatever order the first page used.
            val order = OrderOptions.SORT_ORDERS[1]
            val typeSearch = callback.searchAndroidViewModel.getMediaType()!!
            // onScrolled fires repeatedly near the end; without this check the same page token
            // would be requested again and again. The last page leaves an empty token: nothing follows.
            if (!paging.loading && !pageToken.isNullOrEmpty()) {
                paging.search(keywordSearch, "", pageToken, order, typeSearch)
                paging.loading = true
            }
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (!recyclerView.canScrollVertically(1)) {
        }
    }
}
