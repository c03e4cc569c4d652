/*
 * One search hit, whose videoId may hold a playlist or channel id.
 */
package app.search

class SearchItem(val videoId: String, val title: String, val thumbnailUrl: String,typeSearch: ResultType) {
	var publishedAt: String? = ""
}
