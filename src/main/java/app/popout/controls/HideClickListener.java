/*
 * Hides, rather than closes, the window whose id the controls carry, through
 * WindowControls.getWindow.
 */
package app.popout.controls;

import android.view.View;

public class HideClickListener implements View.OnClickListener {
    public final WindowControls controls;

    public HideClickListener(WindowControls controls) {
        this.controls = controls;
    }

    @Override
    public void onClick(View v) {
        WindowControls.getWindow(controls).hide(controls.id);
    }
}
