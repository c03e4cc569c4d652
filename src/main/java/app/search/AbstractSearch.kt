/*
 * Base for search runners: a subclass implements doSearch to start a query, and SearchObserver
 * later reads its listener to deliver the results.
 */
package app.search

abstract class AbstractSearch {

    var listener: SearchListener


    constructor(searchYtListener: SearchListener) {
        this.listener = searchYtListener
    }

    abstract fun doSearch(keywordSearch: String, topicID: String, pageToken: String?, order_filter: String, typeSearch: String)


    /**
     * Blocks until the API responds, so RxSearch calls it on the io scheduler.
     */
    fun search(keywordSearch: String, topicID: String, pageToken: String?, order_filter: String, typeSearch: String): SearchResult {
        return YoutubeSearchHelper.search(keywordSearch, topicID, pageToken, order_filter, typeSearch)
    }
}
