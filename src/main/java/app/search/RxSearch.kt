/*
 * Runs a search off the main thread with RxJava: SearchSource calls search on the io scheduler,
 * and SearchObserver receives the single result or the error on the Android main thread.
 */
package app.search

class RxSearch : AbstractSearch {

    constructor(searchYtListener: SearchListener): super(searchYtListener) {
    }

    override fun doSearch(keywordSearch: String, topicID: String, pageToken: String?, order_filter: String, typeSearch: String) {
        val source = SearchSource(this, keywordSearch, topicID, pageToken, order_filter, typeSearch)
        io.reactivex.Observable.create(source)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(
                    io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(SearchObserver(this))
    }
}
