/*
 * Builds the same watch-page link as the copy task from the stored video id and hands it to
 * IntentUtils.shareText with the application context.
 */
package app.popout.callback;

import common.util.IntentUtils;

import com.prisator.popout.extension.FloatingYTPlayerWindow;

public class ShareLinkTask implements Runnable {
    public final FloatingYTPlayerWindow window;
    public final String videoId;

    public ShareLinkTask(FloatingYTPlayerWindow window, String videoId) {
        this.window = window;
        this.videoId = videoId;
    }

    @Override
    public void run() {

        String videoLink = "https://www.youtube.com/watch?v=" + videoId;
        IntentUtils.shareText(
                window.getApplicationContext(), videoLink);
    }
}
