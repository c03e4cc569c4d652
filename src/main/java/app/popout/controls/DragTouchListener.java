/*
 * Forwards each touch on the view to the handler for this id, first as a move and then as a drag.
 */
package app.popout.controls;

import android.view.MotionEvent;
import android.view.View;

import app.popout.StandOutWindow;

public class DragTouchListener implements View.OnTouchListener {
    public final WindowControls controls;
    public final StandOutWindow handler;
    public final int id;

    public DragTouchListener(WindowControls controls, StandOutWindow handler, int id) {
        this.controls = controls;
        this.handler = handler;
        this.id = id;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumedTouch = handler.moveWindow(id, controls, v, event);
        // dragWindow is placed first in the || so it runs even after moveWindow consumed the
        // event; the touch counts as consumed if either call returned true.
        consumedTouch = handler.dragWindow(id, controls, v, event) || consumedTouch;
        return consumedTouch;
    }
}
