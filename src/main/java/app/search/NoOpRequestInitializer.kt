package app.search

import d.g.b.a.b.k
import d.g.b.a.b.m

object NoOpRequestInitializer : m {
    /**
     * Leaves every request unchanged; the request argument may be null.
     */
    override fun a(request: k?) {
    }
}
