package app.main.animation

/**
 * A touch feedback animation attached to a view; ScaleTouchAnimator.attach returns it.
 */
interface TouchAnimator
