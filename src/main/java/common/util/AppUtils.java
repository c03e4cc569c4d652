package common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;

import com.prisator.popout.extension.FloatingYTPlayerWindow;
import com.prisator.tube.MainActivity;

import app.tube.prefs.OverlayPermissionListener;

/**
 * Screen size, the floating window's start, the app's share and the banner area.
 */
public class AppUtils {
    /**
     * Work kept while the overlay permission is asked (MainActivity.onActivityResult, 5469).
     */
    public static OverlayPermissionListener overlayPermissionListener;

    /**
     * Screen size in pixels: [width, height].
     */
    public static int[] screenSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Floats the video; without the overlay permission, asks for it first and keeps the work in
     * overlayPermissionListener.
     */
    public static void playInFloatingWindow(final Activity activity, final String videoId) {
        if (!Settings.canDrawOverlays(activity)) {
            overlayPermissionListener = () -> playInFloatingWindow(activity, videoId);
            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())), 5469);
            return;
        }
        activity.startService(new Intent(activity, FloatingYTPlayerWindow.class).setAction("SHOW")
                .putExtra("id", FloatingYTPlayerWindow.WINDOW_ID)
                .putExtra(FloatingYTPlayerWindow.EXTRA_VIDEO_ID, videoId));
    }

    /**
     * Shares the app's store link.
     */
    public static void shareApp(MainActivity activity, String text) {
        IntentUtils.shareText(activity, text);
    }

    public static void setBannerShown(View banner, boolean shown) {
        banner.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
