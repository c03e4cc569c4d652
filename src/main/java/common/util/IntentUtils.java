/*
 * Intent helpers: a chooser for sharing plain text, and a check that some activity can handle an
 * intent.
 */
package common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class IntentUtils {

    /**
     * Opens the share sheet for plain text; NEW_TASK lets a service start it.
     */
    public static void shareText(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * True when at least one activity matches with the default category; with no match,
     * startActivity would throw ActivityNotFoundException.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
