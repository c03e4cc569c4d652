/*
 * Kinds of search result, each paired with its API type string.
 */
package app.search

enum class ResultType(val value: String) {
    VIDEO("video"),
    PLAYLIST("playlist"),
    CHANNEL("channel")
}
