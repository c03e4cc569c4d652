/*
 * Shows search results in a RecyclerView and keeps the videos, query, media type and page token in
 * the activity-scoped VideoViewModel, so the list can be rebuilt when the view is recreated.
 * search starts a fresh query through SearchPresenter. showResults takes each page of items with
 * the next page token and appends the page to both the adapter and the view model. The scroll
 * listener asks for the next page near the end of the list. isLoading is set before every request
 * and cleared only in showResults, so requests never overlap.
 */
package app.playing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.main.viewmodel.VideoViewModel
import app.prefs.OrderOptions
import app.search.ResultType
import app.search.SearchItem
import app.search.WindowMode
import app.search.adapter.SearchResultAdapter
import app.search.listener.ResultListener
import app.search.presenter.SearchPresenter
import common.util.AppUtils
import com.ttinyvideo.free.R
import com.prisator.tube.MainActivity

class SearchFragment : Fragment(), ResultListener, MainActivity.SearchListener {
    /**
     * It is scoped to the activity, so it outlives this fragment's view. It is fetched in both
     * onCreateView and onActivityCreated.
     */
    lateinit var searchAndroidViewModel : VideoViewModel
    /**
     * The same presenter sends both the first page request and every following page request.
     */
    val pagingHelper = SearchPresenter(this)
    /**
     * True from the moment a request is sent until showResults runs. While it is true, search
     * returns at once and the scroll listener sends nothing.
     */
    var isLoading: Boolean = false
    lateinit var adapterRecycleView : SearchResultAdapter
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            searchAndroidViewModel = ViewModelProviders.of(it)[VideoViewModel::class.java]
        }
        adapterRecycleView = SearchResultAdapter(requireActivity(), ::handleItemAction)
        // Seeding from the view model brings back results stored there when the view is recreated.
        adapterRecycleView.addVideos(searchAndroidViewModel.getVideos())
        val searchResultList  =  requireView().findViewById<RecyclerView>(R.id.list_research_result)
        searchResultList.adapter = adapterRecycleView
        searchResultList.layoutManager = LinearLayoutManager(context)
        searchResultList.addOnScrollListener(app.playing.SearchScrollListener(searchResultList,this))
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as MainActivity).onActionSearch = this
        activity?.let {
            searchAndroidViewModel =  ViewModelProviders.of(it)[VideoViewModel::class.java]
        }
        return inflater.inflate(R.layout.wiz_fragment_search, container, false)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Only the adapter's list is cleared here. search is the only place that also clears the
        // view model's list.
        adapterRecycleView.videos.clear()
        adapterRecycleView.notifyDataSetChanged()
    }
    /**
     * Hides the spinner and stores the token for the next page. It then appends the page to the
     * view model and to the adapter, so 20 existing rows plus 20 new items give 40.
     */
    fun showResults(listVideoData : ArrayList<SearchItem> ,  currentPageToken : String ){
        requireView().findViewById<ProgressBar>(R.id.loadingProgress).visibility = View.GONE
        isLoading = false
        // The scroll listener passes this token on. An empty token stops further paging.
        searchAndroidViewModel.setPageToken(currentPageToken)
        searchAndroidViewModel.addVideos(listVideoData)
        adapterRecycleView.videos.addAll(listVideoData)
        adapterRecycleView.notifyDataSetChanged()
    }
    override fun search(query: String, mode: ResultType) {
        // A search made while any request is loading is dropped, not queued. This includes a
        // next-page request.
        if(isLoading)
            return
        requireView().findViewById<ProgressBar>(R.id.loadingProgress).visibility = View.VISIBLE
        isLoading =  true
        // Clears the list, the view model's copy too, and resets the page token to empty before the
        // request.
        adapterRecycleView.videos.clear()
        searchAndroidViewModel.getVideos().clear()
        adapterRecycleView.notifyDataSetChanged()
        searchAndroidViewModel.setPageToken("")
        searchAndroidViewModel.setQuery(query)
        searchAndroidViewModel.setMediaType(mode)
        // The first page uses an empty page token and sortOrders[1], which is "rating". The scroll
        // listener uses the same order, so later pages match.
        pagingHelper.search(query, "", "", OrderOptions.sortOrders[1], mode)
    }

    /**
     * The adapter calls this through the function reference given at construction, passing the
     * tapped item and the chosen window mode.
     */
    fun handleItemAction(position: Int, item: SearchItem, mode: WindowMode) {
        when(mode){
            // FLOATING passes only the video id to AppUtils.playInFloatingWindow, INAPP hands the
            // whole item to selectedVideo, and other modes do nothing.
            WindowMode.FLOATING-> AppUtils.playInFloatingWindow(activity,item.videoId)
            WindowMode.INAPP->searchAndroidViewModel.getSelectedVideo().value = item
            else->{}
        }
    }

    /**
     * Casts the list's layout manager once, at construction. The list must already have a
     * LinearLayoutManager, or the cast throws ClassCastException.
     */
    private class SearchScrollListener:RecyclerView.OnScrollListener {
        private val layoutManager : LinearLayoutManager
        private val fragment : SearchFragment
        constructor(searchResultList: RecyclerView , fragment: SearchFragment){
            this.fragment  = fragment
            layoutManager =  searchResultList.layoutManager as LinearLayoutManager
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            fragment.run {
                val listSize = adapterRecycleView.videos.size
                // Fires once the last visible row is within 5 of the end, e.g. row 15 of 20, and
                // asks for the page after the stored token; the last page leaves it empty and
                // nothing follows.
                val pageToken = searchAndroidViewModel.getPageToken()
                // All three conditions use `and`, so all are evaluated. On an empty list the
                // threshold is -5, and the last visible position of -1 still passes. The same
                // holds for any list shorter than 5 rows, so only the token and isLoading decide.
                if (!isLoading and (layoutManager.findLastVisibleItemPosition() >= (listSize-5)) and !pageToken.isNullOrEmpty()) {
                    isLoading = true
                    // Query and media type are read with !!. This relies on search having stored
                    // them before any page token exists.
                    pagingHelper.search(searchAndroidViewModel.getQuery()!!, "", pageToken, OrderOptions.sortOrders[1], searchAndroidViewModel.getMediaType()!!)
                }
            }
        }
    }
}
