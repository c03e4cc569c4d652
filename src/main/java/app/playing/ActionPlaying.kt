/*
 * Chooses what PlayingClickListener does: share the selected video's link or float it.
 */
package app.playing

enum class ActionPlaying {
    SHARE,
    FLOAT
}
