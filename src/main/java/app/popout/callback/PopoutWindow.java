/*
 * Configures a StandOutWindow subclass with its icons, title, notification and click texts, window
 * flags, and show and hide animations. getShowIntent checks the shared window cache for the given
 * id. It builds a RESTORE intent with a standout URI for a window that already exists, or a plain
 * SHOW intent with no data.
 */
package app.popout.callback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ttinyvideo.free.R;

import app.popout.StandOutWindow;
import app.popout.constants.StandOutFlags;

public class PopoutWindow extends StandOutWindow {
    @Override
    public int getNotificationIcon() {
        return R.drawable.tiny_ic_notification;
    }

    @Override
    public int getWindowIcon() {
        return R.drawable.wiz_ic_add;
    }

    @Override
    public String getNotificationText(int id) {
        // For id 3 the text is the app title followed by " 3".
        return getTitle() + " " + id;
    }

    @Override
    public int getNotificationId(int id) {
        // Returns the same flag combination for every id: system decoration, move and resize
        // enabled, focus indicator and focusability disabled.
        return StandOutFlags.FLAG_DECORATION_SYSTEM
                | StandOutFlags.FLAG_WINDOW_MOVE_ENABLE
                | StandOutFlags.FLAG_WINDOW_RESIZE_ENABLE
                | StandOutFlags.FLAG_WINDOW_FOCUS_INDICATOR_DISABLE
                | StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE;
    }

    @Override
    public String getTitle() {
        return getString(R.string.app_name_raw);
    }

    @Override
    public void onReceiveData(int id, int requestCode, Bundle data,
                              Class<? extends StandOutWindow> fromCls, int senderWindowId) {

    }

    @Override
    public Intent getShowIntent(int id) {
        // An already existing window is restored instead of shown anew
        boolean exists = StandOutWindow
                .windowCache.getCache(id, this.getClass()) != null;
        String action = exists ? "RESTORE"
                : "SHOW";

        Log.i("morgan", "getShowIntent: action: " + action);

        Uri uri = exists ? Uri.parse("standout://" + getClass() + '/' + id)
                : null;

        return new Intent(this, this.getClass())
                .putExtra("id", id).setAction(action).setData(uri);
    }

    @Override
    public String getClickMessage(int id) {
        return "Click to open video #" + id;
    }

    @Override
    public Animation getHideAnimation(final int id) {
        return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
    }

    @Override
    public Animation getShowAnimation(int id) {
        // A window that is already shown slides in from the left; otherwise it fades in.
        if (isWindowShown(id)) {
            return AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
        } else {
            return AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        }
    }

}
