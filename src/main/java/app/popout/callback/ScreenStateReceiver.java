/*
 * Listens for screen-on, screen-off and user-present broadcasts for one floating window. It pauses
 * every non-null player in the window's players map while the keyguard restricts input, and plays
 * them otherwise. Broadcasts with any other action are ignored.
 */
package app.popout.callback;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prisator.popout.extension.FloatingYTPlayerWindow;

import app.prefs.LogUtil;
import video.player.events.PlayerApi;

public class ScreenStateReceiver extends BroadcastReceiver {

    public final FloatingYTPlayerWindow window;

    public ScreenStateReceiver(FloatingYTPlayerWindow window) {
        this.window = window;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        KeyguardManager km = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);

        if (action.equals(Intent.ACTION_USER_PRESENT)
                || action.equals(Intent.ACTION_SCREEN_OFF)
                || action.equals(Intent.ACTION_SCREEN_ON)) {
            // Pause every player while the device is locked, resume them once unlocked
            if (km.inKeyguardRestrictedInputMode()) {
                LogUtil.Logger.log("Screen off LOCKED");

                // Null map values are skipped, both here and in the loop that resumes players.
                for (PlayerApi player : window.players.values()) {
                    if (player != null) {
                        player.pause();
                    }
                }

            } else {
                LogUtil.Logger.log("Screen off UNLOCKED");

                for (PlayerApi player : window.players.values()) {
                    if (player != null) {
                        player.play();
                    }
                }

            }
        }
    }
}
