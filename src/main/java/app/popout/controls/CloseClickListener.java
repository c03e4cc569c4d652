/*
 * Closes the window whose id the controls carry, through the StandOutWindow returned by
 * WindowControls.getWindow.
 */
package app.popout.controls;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public final WindowControls controls;

    public CloseClickListener(WindowControls controls) {
        this.controls = controls;
    }

    @Override
    public void onClick(View v) {
        WindowControls.getWindow(controls).close(controls.id);
    }
}
