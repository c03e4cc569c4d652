/*
 * Opens MainActivity from the floating window's context, but only when
 * IntentUtils.isIntentAvailable accepts the intent; otherwise the task does nothing.
 */
package app.popout.callback;

import android.content.Intent;

import common.util.IntentUtils;

import com.prisator.popout.extension.FloatingYTPlayerWindow;
import com.prisator.tube.MainActivity;

public class OpenMainTask implements Runnable {
    public final FloatingYTPlayerWindow window;

    public OpenMainTask(FloatingYTPlayerWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        Intent intent = new Intent(window.getBaseContext(), MainActivity.class);
        // setFlags replaces any flags with NEW_TASK only, so the activity is started in a task of
        // its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (IntentUtils.isIntentAvailable(window.getApplicationContext(), intent))
            window.startActivity(intent);
    }
}
