/*
 * Window mode choices: FLOATING or INAPP, with no third value.
 */
package app.search

enum class WindowMode {
	FLOATING,
	INAPP
}
