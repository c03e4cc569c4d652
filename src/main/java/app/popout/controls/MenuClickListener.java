/*
 * On click, asks the owning StandOutWindow to build a menu for the controls' id and menu type,
 * then shows it as a drop-down below the anchor view. A null popup means no menu, so nothing is
 * shown.
 */
package app.popout.controls;

import android.view.View;
import android.widget.PopupWindow;

import app.popout.StandOutWindow;

public class MenuClickListener implements View.OnClickListener {
    public final WindowControls controls;
    public final View anchor;

    public MenuClickListener(WindowControls controls, View anchor) {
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
