/*
 * Request initializer that leaves every HTTP request unchanged, since YouTube.Builder requires
 * one.
 */
package app.search

import com.google.api.client.http.HttpRequest
import com.google.api.client.http.HttpRequestInitializer

object NoOpRequestInitializer : HttpRequestInitializer {
    override fun initialize(request: HttpRequest?) {
    }
}
