/*
 * Builds one floating window's view. It inflates the popout layout, wires the title bar buttons
 * and the drag and resize areas to their listeners, and sizes and places the window from the
 * display metrics. StandOutWindow adds this view to the WindowManager with these layout params.
 * Its touch handlers change the window's bounds through editLayout, whose commit pushes the params
 * to the WindowManager.
 */
package app.popout.controls;

import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ttinyvideo.free.R;

import app.popout.StandOutWindow;

/**
 * A floating window's view: title bar (menu, title, hide, maximize, close), body and resize corner.
 */
public class WindowControls extends FrameLayout {
    public final int id;
    /**
     * Values kept for this window, e.g. its bounds before a maximize.
     */
    public final Bundle prefs = new Bundle();
    /**
     * Read once at construction, so they keep the display size from when the window was built;
     * StandOutWindow clamps and limits the window's size against them.
     */
    public final int screenWidth;
    public final int screenHeight;
    public int menuType;
    public final FrameLayout body;
    private final StandOutWindow window;

    public WindowControls(StandOutWindow window, int id) {
        super(window);
        this.window = window;
        this.id = id;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // For example, a 1080 × 1920 screen gives a width of 1080 * 4 / 5 = 864. The height below
        // is 864 * 3 / 4 = 648, a 4:3 box that fits either orientation.
        int width = Math.min(screenWidth, screenHeight) * 4 / 5;
        // From O onward an overlay must use TYPE_APPLICATION_OVERLAY. FLAG_NOT_FOCUSABLE leaves
        // key input and focus with the app below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, width * 3 / 4,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With TOP|LEFT gravity, x and y are offsets from the top-left corner. Here x = (1080 -
        // 864) / 2 = 108 centres the window and y = 1920 / 4 = 480.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = (screenWidth - width) / 2;
        params.y = screenHeight / 4;
        setLayoutParams(params);

        // Attaches the layout to this view; every findViewById below depends on its ids.
        LayoutInflater.from(window).inflate(R.layout.popout_window, this, true);
        body = findViewById(R.id.popout_body);
        ((TextView) findViewById(R.id.popout_title)).setText(window.getTitle());
        ImageView menu = findViewById(R.id.popout_menu);
        menu.setImageResource(window.getWindowIcon());
        menu.setOnClickListener(new MenuImageClickListener(this, menu));
        findViewById(R.id.popout_hide).setOnClickListener(new HideClickListener(this));
        findViewById(R.id.popout_maximize).setOnClickListener(new MaximizeClickListener(this));
        findViewById(R.id.popout_close).setOnClickListener(new CloseClickListener(this));
        // Touches on the title bar move the window; touches on the corner resize it.
        findViewById(R.id.popout_titlebar).setOnTouchListener(new DragTouchListener(this, window, id));
        findViewById(R.id.popout_resize).setOnTouchListener(new ResizeTouchListener(this));
    }

    public static StandOutWindow getWindow(WindowControls controls) {
        return controls.window;
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        // Narrows to the WindowManager params that the constructor set.
        return (WindowManager.LayoutParams) super.getLayoutParams();
    }

    public WindowLayoutEditor editLayout() {
        // Each call makes a new editor, but every editor changes the view's one params object.
        return new WindowLayoutEditor();
    }

    /**
     * Changes the window's bounds; commit applies them on screen.
     */
    public class WindowLayoutEditor {
        /**
         * This is the view's own params object, so each setter changes the view's params at once,
         * and commit only tells the WindowManager.
         */
        private final WindowManager.LayoutParams params = getLayoutParams();

        public WindowLayoutEditor setSize(int width, int height) {
            params.width = width;
            params.height = height;
            return this;
        }

        public WindowLayoutEditor setPosition(int x, int y) {
            params.x = x;
            params.y = y;
            return this;
        }

        public void commit() {
            // Uses the owning service's WindowManager; the view must already be added, or
            // updateViewLayout throws.
            window.getSystemService(WindowManager.class).updateViewLayout(WindowControls.this, params);
        }
    }
}
