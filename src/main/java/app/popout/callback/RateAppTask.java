/*
 * Opens the app's store page. The market URL resource is used as a format string with this package
 * name filled in. The VIEW intent runs in a new task only when IntentUtils.isIntentAvailable
 * accepts it; otherwise the task does nothing.
 */
package app.popout.callback;

import android.content.Intent;
import android.net.Uri;

import common.util.IntentUtils;

import com.ttinyvideo.free.R;
import com.prisator.popout.extension.FloatingYTPlayerWindow;

public class RateAppTask implements Runnable {
    public final FloatingYTPlayerWindow window;

    public RateAppTask(FloatingYTPlayerWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(String
                .format(window.getApplicationContext().getString(
                        R.string.appirator_market_url), window.getApplicationContext().getPackageName())))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (IntentUtils.isIntentAvailable(window.getApplicationContext(), i))
            window.startActivity(i);
    }
}
