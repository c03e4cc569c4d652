package app.search

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class SearchSource(val search: RxSearch, val keyword: String, private val topicId: String, private val pageToken: String?, private val order: String, private val type: String) : ObservableOnSubscribe<SearchResult> {

    /**
     * Emits exactly one result and then completes, or the search's error, on the scheduler chosen by
     * subscribeOn.
     */
    override fun subscribe (emitter: ObservableEmitter<SearchResult>) {
        val result = search.search(keyword, topicId, pageToken, order, type)
        emitter.onNext(result)
        emitter.onComplete()
    }
}
