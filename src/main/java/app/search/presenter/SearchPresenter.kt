/*
 * Forwards search requests to an RxSearch that is built with this presenter as its listener,
 * passing the result type as its value. The loading flag is neither read nor cleared here.
 */
package app.search.presenter

import app.search.AbstractSearch
import app.search.ResultType
import app.search.RxSearch
import app.search.SearchListener
import app.search.listener.ResultListener

class SearchPresenter(val searchViewListener: ResultListener) : SearchListener {

    private val searchInteractor: AbstractSearch = RxSearch( this)

    var loading = false

    fun search(keywordSearch: String, topicID: String, pageToken: String?, order_filter: String, typeSearch: ResultType) {
        searchInteractor.doSearch(keywordSearch, topicID, pageToken, order_filter, typeSearch.value)
    }

}
