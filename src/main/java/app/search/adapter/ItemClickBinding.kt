/*
 * Pairs a row's holder with the listener that opened its popup menu.
 */
package app.search.adapter

import app.prefs.Binding

class ItemClickBinding(val holder: SearchResultAdapter.VideoViewHolder, val listener: ItemPopupClickListener) : Binding
