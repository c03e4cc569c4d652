package app.popout.callback;

import common.util.IntentUtils;

import com.prisator.popout.extension.FloatingYTPlayerWindow;

public class ShareLinkTask implements Runnable {
    public final FloatingYTPlayerWindow window;
    public final String link;

    public ShareLinkTask(FloatingYTPlayerWindow window, String link) {
        this.window = window;
        this.link = link;
    }

    @Override
    public void run() {

        // Same URL form as the copy task: the id follows "watch?v=".
        String videoLink = "https://www.youtube.com/watch?v=" + link;
        IntentUtils.shareText(
                window.getApplicationContext(), videoLink);
    }
}
