/*
 * Passes each touch on the view to the owning window's moveWindow for the controls' id; the
 * returned boolean tells Android whether the event was consumed.
 */
package app.popout.controls;

import android.view.MotionEvent;
import android.view.View;

public class MoveTouchListener implements View.OnTouchListener {
    public final WindowControls controls;

    public MoveTouchListener(WindowControls controls) {
        this.controls = controls;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return WindowControls.getWindow(controls).moveWindow(controls.id, controls, v, event);
    }
}
