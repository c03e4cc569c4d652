package app.search

import android.util.Log
import app.playing.SearchFragment
import app.search.presenter.SearchPresenter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SearchObserver(val search: RxSearch) : Observer<SearchResult> {
    override fun onError(e: Throwable) {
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
