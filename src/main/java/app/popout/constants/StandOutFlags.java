/*
 * Floating-window flags, each a distinct power of two, so they combine with | and are tested with
 * &.
 */
package app.popout.constants;

/**
 * Window flags as bits of one mask.
 */
public final class StandOutFlags {
    public static final int FLAG_DECORATION_SYSTEM = 1;
    public static final int FLAG_WINDOW_MOVE_ENABLE = 1 << 1;
    public static final int FLAG_WINDOW_RESIZE_ENABLE = 1 << 2;
    public static final int FLAG_WINDOW_FOCUS_INDICATOR_DISABLE = 1 << 3;
    public static final int FLAG_WINDOW_FOCUSABLE_DISABLE = 1 << 4;
}
