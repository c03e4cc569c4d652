/*
 * Passes each touch to the owning window's resizeWindow for the controls' id, exactly as the
 * resize listener does; the boolean marks the event consumed.
 */
package app.popout.controls;

import android.view.MotionEvent;
import android.view.View;

public class ScaleTouchListener implements View.OnTouchListener {
    public final WindowControls controls;

    public ScaleTouchListener(WindowControls controls) {
        this.controls = controls;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return WindowControls.getWindow(controls).resizeWindow(controls.id, controls, v, event);
    }
}
