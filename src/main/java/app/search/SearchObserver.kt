package app.search

import android.util.Log
import android.widget.Toast
import app.playing.SearchFragment
import app.search.presenter.SearchPresenter
import com.ttinyvideo.free.R
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SearchObserver(val search: RxSearch) : Observer<SearchResult> {
    /**
     * A failed search or page: an empty page keeps the stored token, so the spinner hides and the
     * next search or page can start, and the user is told.
     */
    override fun onError(e: Throwable) {
        val presenter = search.listener as SearchPresenter
        val fragment = presenter.searchViewListener as SearchFragment
        fragment.showResults(ArrayList(), fragment.searchAndroidViewModel.getPageToken() ?: "")
        presenter.loading = false
        Toast.makeText(fragment.context, R.string.search_failed, Toast.LENGTH_LONG).show()
    }

    /**
     * Arrives on the main thread through observeOn, so the fragment can be updated here. Expects
     * the listener to be a SearchPresenter whose view is a SearchFragment.
     */
    override fun onNext(t: SearchResult) {
        Log.i("devlog", "test rxjava: " + t.nextPageToken)
        val presenter = search.listener as SearchPresenter
        val searchViewListener = presenter.searchViewListener
        (searchViewListener as SearchFragment).showResults(t.items, t.nextPageToken)
        // The loading flag is cleared only after the results are shown.
        presenter.loading = false
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onComplete() {
    }
}
