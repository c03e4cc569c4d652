/*
 * Marker type for search listeners; SearchObserver casts it to SearchPresenter.
 */
package app.search

interface SearchListener {
}
