/*
 * One page of hits; nextPageToken is empty on the last page.
 */
package app.search

class SearchResult {
    var nextPageToken: String = ""
    val items: ArrayList<SearchItem> = ArrayList()
}
