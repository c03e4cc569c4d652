package app.search

import app.security.AppIdentity
import com.google.api.client.googleapis.json.GoogleJsonResponseException
import com.google.api.client.http.HttpTransport
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.JsonFactory
import com.google.api.client.json.jackson2.JacksonFactory
import com.google.api.services.youtube.YouTube
import com.google.api.services.youtube.model.Thumbnail
import java.io.IOException

/**
 * Shared by all callers; each search call builds its own client and keeps its page token to itself.
 */
object YoutubeSearchHelper {

    private val httpTransport: HttpTransport = NetHttpTransport()
    private val jsonFactory: JsonFactory = JacksonFactory.getDefaultInstance()

    /**
     * Keeps only video, playlist and channel results and skips any other kind. An empty iterator
     * gives an empty list.
     */
    private fun parseItems(iter: MutableIterator<com.google.api.services.youtube.model.SearchResult>, keyword: String): ArrayList<SearchItem> {
        val items = ArrayList<SearchItem>()

        if (!iter.hasNext()) {
            return items
        }

        while (iter.hasNext()) {
            val singleVideo = iter.next()
            val rId = singleVideo.id

            // Each kind reads its id through a different getter, so the three branches are not
            // interchangeable.
            if (rId.kind == "youtube#video") {
                // A result without a default thumbnail throws NullPointerException. search does
                // not catch it, so the whole call fails.
                val thumbnail = ((singleVideo.snippet.thumbnails.get("default")) as Thumbnail?) ?: throw NullPointerException()
                val item = SearchItem(videoId = rId.videoId, title = singleVideo.snippet.title, thumbnailUrl = thumbnail.url, typeSearch = app.search.ResultType.VIDEO )

                if (singleVideo.snippet != null && singleVideo.snippet.publishedAt != null) {
                    try {
                        // A string shorter than ten characters throws here, and publishedAt keeps
                        // its empty default.
                        val publishedAt = singleVideo.snippet.publishedAt.toStringRfc3339().substring(0, 10)
                        item.publishedAt = publishedAt
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                items.add(item)
            }
            else if (rId.kind == "youtube#playlist") {
                val thumbnail = ((singleVideo.snippet.thumbnails.get("default")) as Thumbnail?) ?: throw NullPointerException()
                val item = SearchItem(videoId = rId.playlistId, title = singleVideo.snippet.title, thumbnailUrl = thumbnail.url, typeSearch = app.search.ResultType.PLAYLIST )

                if (singleVideo.snippet != null && singleVideo.snippet.publishedAt != null) {
                    try {
                        val publishedAt = singleVideo.snippet.publishedAt.toStringRfc3339().substring(0, 10)
                        item.publishedAt = publishedAt
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                items.add(item)
            }
            else if (rId.kind == "youtube#channel") {
                val thumbnail = ((singleVideo.snippet.thumbnails.get("default")) as Thumbnail?) ?: throw NullPointerException()
                val item = SearchItem(videoId = rId.channelId, title = singleVideo.snippet.title, thumbnailUrl = thumbnail.url, typeSearch = app.search.ResultType.CHANNEL )

                if (singleVideo.snippet != null && singleVideo.snippet.publishedAt != null) {
                    try {
                        val publishedAt = singleVideo.snippet.publishedAt.toStringRfc3339().substring(0, 10)
                        item.publishedAt = publishedAt
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                items.add(item)
            }
        }

        return items
    }



    fun search(keywordSearch: String, topicID: String, pageToken: String?, order_filter: String, typeSearch: String): SearchResult {
        val result = SearchResult()
        try {

            /*
             * The YouTube object is used to make all API requests. The last argument is required, but
             * because we don't need anything initialized when the HttpRequest is initialized, we override
             * the interface and provide a no-op function.
             */
            val builder = YouTube.Builder(httpTransport, jsonFactory, NoOpRequestInitializer)
            // Application name of the client
            builder.setApplicationName("youtube-cmdline-search-sample")
            // The system property youtube.rootUrl points the client at another server (the stand-in).
            builder.setRootUrl(System.getProperty("youtube.rootUrl", YouTube.DEFAULT_ROOT_URL))
            // A new client is built on every call.
            val youtube = builder.build()

            // Define the API request for retrieving search results.
            val search = youtube.search().list("snippet")

            // Developer key for non-authenticated requests.
            val apiKey = AppIdentity.getApiKey(null)

            search.setKey(apiKey)
            search.setQ(keywordSearch)

            if (!topicID.isNullOrEmpty()) {
                search.setTopicId(topicID)
            }
            search.setType(typeSearch)

            // Extra filters that only apply to video searches
            if (typeSearch.equals("video", true)) {

                search.setVideoEmbeddable("true")
                search.setVideoSyndicated("true")
                search.setSafeSearch("strict")
                search.setVideoType("any")
            }

            search.setOrder(order_filter)

            // A page token of four characters or fewer (the empty first-page token) is ignored, and
            // the search then returns the first page.
            if (!pageToken.isNullOrEmpty() && pageToken.length > 4) {
                search.setPageToken(pageToken)
            }

            search.setMaxResults(50L)

            // Call the API.
            val searchResponse = search.execute()
            // May be null; that case is checked below.
            val searchResultList = searchResponse.items
            // The last page of results carries no next page token
            result.nextPageToken = searchResponse.nextPageToken ?: ""

            // With a null list, items stay empty but nextPageToken is still set.
            if (searchResultList != null) {
                result.items.addAll(parseItems(searchResultList.iterator(), keywordSearch))
            }
        } catch (e: GoogleJsonResponseException) {
            // An API or I/O error goes on to the caller, whose observer is told of it in onError.
            throw e
        } catch (e: IOException) {
            throw e
        }
        return result
    }

}
