/*
 * Builds the owning window's menu for the controls' id and menu type and shows it as a drop-down
 * below an image anchor. It behaves like the plain menu listener, and a null popup shows nothing.
 */
package app.popout.controls;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.popout.StandOutWindow;

public class MenuImageClickListener implements View.OnClickListener {
    public final WindowControls controls;
    public final ImageView anchor;

    public MenuImageClickListener(WindowControls controls, ImageView anchor) {
        this.controls = controls;
        this.anchor = anchor;
    }

    @Override
    public void onClick(View v) {
        StandOutWindow window = WindowControls.getWindow(controls);
        PopupWindow popup = window.createMenu(controls.id, controls.menuType);


        if (popup != null) {
            popup.showAsDropDown(anchor);
        }
    }
}
