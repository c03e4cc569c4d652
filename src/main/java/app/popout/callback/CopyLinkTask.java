/*
 * Builds a watch-page link from the stored video id, puts it on the system clipboard as plain text
 * and shows a short confirmation toast. Any exception along the way is printed and swallowed, so
 * running the task never throws to its caller.
 */
package app.popout.callback;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.ttinyvideo.free.R;
import com.prisator.popout.extension.FloatingYTPlayerWindow;

public class CopyLinkTask implements Runnable {
    public final FloatingYTPlayerWindow window;
    public final String videoId;

    public CopyLinkTask(FloatingYTPlayerWindow window, String videoId) {
        this.window = window;
        this.videoId = videoId;
    }

    @Override
    public void run() {
        try {
            String videoLink = "https://www.youtube.com/watch?v=" + videoId;
            ClipboardManager clipboard = (ClipboardManager) window.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Video Link: ", videoLink);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(window.getApplicationContext(), window.getString(R.string.notification_copy_clipboard), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
