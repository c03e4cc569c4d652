package app.prefs

/**
 * What a row hands to its popup menu; ItemClickBinding carries the row holder and its click listener.
 */
interface Binding
