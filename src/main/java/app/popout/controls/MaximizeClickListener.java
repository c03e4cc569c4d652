/*
 * Toggles the window between full screen and its earlier bounds. The state lives in
 * controls.prefs: the isMaximized flag plus the width, height, x and y saved before maximizing.
 */
package app.popout.controls;

import android.view.View;
import android.view.WindowManager;

public class MaximizeClickListener implements View.OnClickListener {
    public final WindowControls controls;

    public MaximizeClickListener(WindowControls controls) {
        this.controls = controls;
    }

    @Override
    public void onClick(View v) {
        WindowManager.LayoutParams layoutParams = controls.getLayoutParams();
        // Maximize unless the window currently fills the screen; then restore the saved bounds
        if (!(controls.prefs.getBoolean("isMaximized") && layoutParams.width == controls.screenWidth && layoutParams.height == controls.screenHeight && layoutParams.x == 0 && layoutParams.y == 0)) {
            controls.prefs.putBoolean("isMaximized", true);
            controls.prefs.putInt("widthBeforeMaximize", layoutParams.width);
            controls.prefs.putInt("heightBeforeMaximize", layoutParams.height);
            controls.prefs.putInt("xBeforeMaximize", layoutParams.x);
            controls.prefs.putInt("yBeforeMaximize", layoutParams.y);

            WindowControls.WindowLayoutEditor editor = controls.editLayout();
            editor.setSize(controls.screenWidth, controls.screenHeight);
            editor.setPosition(0, 0);
            editor.commit();
        } else {
            controls.prefs.putBoolean("isMaximized", false);

            // The -1 defaults apply only when no bounds were saved under these keys.
            int width = controls.prefs.getInt("widthBeforeMaximize", -1);
            int height = controls.prefs.getInt("heightBeforeMaximize", -1);
            int x = controls.prefs.getInt("xBeforeMaximize", -1);
            int y = controls.prefs.getInt("yBeforeMaximize", -1);

            WindowControls.WindowLayoutEditor editor = controls.editLayout();
            editor.setSize(width, height);
            editor.setPosition(x, y);
            editor.commit();
        }
    }
}
