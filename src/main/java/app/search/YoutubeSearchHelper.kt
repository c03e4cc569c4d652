package app.search

import app.security.AppIdentity
import d.g.b.a.b.q
import java.io.IOException

/**
 * Shared by all callers; every search call overwrites youtube and lastPageToken.
 */
object YoutubeSearchHelper {

    private val httpTransport: q = d.g.b.a.b.a.e_2()
    private val jsonFactory: d.g.b.a.c.c_2 = d.g.b.a.c.a.a_2.a_3.a
    private var youtube: d.g.b.b.a.a_2? = null
    private var lastPageToken: String = ""

    /**
     * Keeps only video, playlist and channel results and skips any other kind. An empty iterator
     * gives an empty list.
     */
    private fun parseItems(iter: MutableIterator<d.g.b.b.a.a.d_2>, keyword: String): ArrayList<SearchItem> {
        val items = ArrayList<SearchItem>()

        if (!iter.hasNext()) {
            return items
        }

        while (iter.hasNext()) {
            val singleVideo = iter.next()
            val rId = singleVideo.c()

            // Each kind reads its id through a different getter, so the three branches are not
            // interchangeable.
            if (rId.d() == "youtube#video") {
                // A result without a default thumbnail throws NullPointerException. search does
                // not catch it, so the whole call fails.
                val thumbnail = ((singleVideo.d().d().get("default")) as d.g.b.b.a.a.f_2?) ?: throw NullPointerException()
                val item = SearchItem(videoId = rId.f(), title = singleVideo.d().e(), thumbnails = thumbnail.c(), typeSearch = app.search.ResultType.VIDEO )

                if (singleVideo.d() != null && singleVideo.d().c() != null) {
                    try {
                        // A string shorter than ten characters throws here, and publishedAt keeps
                        // its empty default.
                        val publishedAt = singleVideo.d().c().a().substring(0, 10)
                        item.publishedAt = (publishedAt)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                items.add(item)
            }
            else if (rId.d() == "youtube#playlist") {
                val thumbnail = ((singleVideo.d().d().get("default")) as d.g.b.b.a.a.f_2?) ?: throw NullPointerException()
                val item = SearchItem(videoId = rId.e(), title = singleVideo.d().e(), thumbnails = thumbnail.c(), typeSearch = app.search.ResultType.PLAYLIST )

                if (singleVideo.d() != null && singleVideo.d().c() != null) {
                    try {
                        val publishedAt = singleVideo.d().c().a().substring(0, 10)
                        item.publishedAt = (publishedAt)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                items.add(item)
            }
            else if (rId.d() == "youtube#channel") {
                val thumbnail = ((singleVideo.d().d().get("default")) as d.g.b.b.a.a.f_2?) ?: throw NullPointerException()
                val item = SearchItem(videoId = rId.c(), title = singleVideo.d().e(), thumbnails = thumbnail.c(), typeSearch = app.search.ResultType.CHANNEL )

                if (singleVideo.d() != null && singleVideo.d().c() != null) {
                    try {
                        val publishedAt = singleVideo.d().c().a().substring(0, 10)
                        item.publishedAt = (publishedAt)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                items.add(item)
            }
        }

        return items
    }



    fun search(keywordSearch: String, topicID: String, channelId: String?, order_filter: String, typeSearch: String): SearchResult {
        val item = SearchResult()
        try {

            /*
             * The YouTube object is used to make all API requests. The last argument is required, but
             * because we don't need anything initialized when the HttpRequest is initialized, we override
             * the interface and provide a no-op function.
             */
            val builder = d.g.b.b.a.a_2.a_3(httpTransport, jsonFactory, NoOpRequestInitializer)
            // Application name of the client
            builder.h = "youtube-cmdline-search-sample"
            // A new client is built on every call.
            youtube = d.g.b.b.a.a_2(builder)

            val queryTerm = keywordSearch

            // Define the API request for retrieving search results.
            val search = youtube!!.b_2().a("snippet")

            // Developer key for non-authenticated requests.
            val apiKey = AppIdentity.getApiKey(null)

            search.a(apiKey)
            search.d(queryTerm)

            if (!topicID.isNullOrEmpty()) {
                search.f(topicID)
            }
            search.g(typeSearch)

            // Extra filters that only apply to video searches
            if (typeSearch.equals("video", true)) {

                search.h("true")
                search.i("true")
                search.e("strict")
                search.j("any")
            }

            search.b(order_filter)

            // Channel ids of four characters or fewer are ignored, and the search then covers all
            // channels.
            if (!channelId.isNullOrEmpty() && channelId.length > 4) {
                search.c(channelId)
            }

            search.a(50L)

            // Call the API.
            val searchResponse = search.c()
            // May be null; that case is checked below.
            val searchResultList = searchResponse.c()
            // The last page of results carries no next page token
            lastPageToken = searchResponse.d() ?: ""

            item.nextPageToken = lastPageToken

            // With a null list, items stay empty but nextPageToken is still set.
            if (searchResultList != null) {
                item.items.addAll(parseItems(searchResultList.iterator(), keywordSearch))
            }
        } catch (e: d.g.b.a.a.a.b_2) {
            // On an API or I/O error, the caller still receives the SearchResult as filled so far,
            // usually empty.
            if (e.a != null) {
                e.a.c()
            }
        } catch (e: IOException) {
        }
        return item
    }

}
