/*
 * Runs as a foreground service that shows floating windows over other apps, each a WindowControls
 * view kept in the static windowCache under its class name and id. onStartCommand sends SHOW and
 * RESTORE intents to show. show builds the view on first use through createAndAttachView, adds it
 * to the WindowManager, animates it in and posts a foreground notification. hide animates the
 * window out, removes it after the animation, and swaps in a notification whose tap starts the
 * service with getShowIntent; close forgets the window and stops the service. shownIds records
 * what is on screen, and the touch handlers share the gesture-start fields that startTouch sets.
 */
package app.popout;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.core.app.NotificationCompat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.popout.controls.WindowControls;

/**
 * A service of floating windows over other apps. Start it with the action "SHOW" or "RESTORE" and
 * the window's "id"; a shown window has a notification, a hidden one a notification that restores it.
 */
public abstract class StandOutWindow extends Service {
    /**
     * Static, so cached windows are shared across service instances in the process and by every
     * subclass; the class name in the key keeps equal ids of different classes apart.
     */
    public static final WindowCache windowCache = new WindowCache();
    /**
     * Channel for every notification posted here; onCreate creates it on Android O and later,
     * where a notification needs a channel.
     */
    private static final String CHANNEL_ID = "popout";

    /**
     * Ids currently on screen; a hidden window stays in windowCache but leaves this set, and
     * isWindowShown checks only this set.
     */
    private final Set<Integer> shownIds = new HashSet<>();
    /**
     * Main-thread handler that delays a hidden window's removal until its hide animation has run.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WindowManager windowManager;
    // Where the current move or resize touch started.
    private float touchX, touchY;
    /**
     * Window origin and size when the gesture started; moves and resizes add the finger's travel
     * to these.
     */
    private int startX, startY, startWidth, startHeight;

    /**
     * The windows of every StandOutWindow class, by class and id.
     */
    public static final class WindowCache {
        private final Map<String, WindowControls> windows = new HashMap<>();

        public WindowControls getCache(int id, Class<? extends StandOutWindow> cls) {
            return windows.get(key(id, cls));
        }

        private static String key(int id, Class<? extends StandOutWindow> cls) {
            // For example, id 3 of a class named a.B is stored under "a.B/3".
            return cls.getName() + '/' + id;
        }
    }

    public abstract int getNotificationIcon();

    public abstract int getWindowIcon();

    public abstract String getNotificationText(int id);

    public abstract int getNotificationId(int id);

    public abstract String getTitle();

    public abstract void onReceiveData(int id, int requestCode, Bundle data,
                                       Class<? extends StandOutWindow> fromCls, int fromId);

    public abstract Intent getShowIntent(int id);

    public abstract String getClickMessage(int id);

    public abstract Animation getHideAnimation(int id);

    public abstract Animation getShowAnimation(int id);

    /**
     * Puts the window's content into its body.
     */
    protected void createAndAttachView(int id, FrameLayout body) {
    }

    /**
     * The window's menu, or null for none.
     */
    public PopupWindow createMenu(int id, int menuType) {
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, never bound, so binding returns no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = getSystemService(WindowManager.class);
        // The channel must exist before startForeground posts to it; IMPORTANCE_LOW posts without
        // sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getTitle(), NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any other action shows nothing; an intent without an id extra shows
        // window 0.
        if (intent != null && ("SHOW".equals(intent.getAction()) || "RESTORE".equals(intent.getAction()))) {
            show(intent.getIntExtra("id", 0));
        }
        // If the process is killed, the system doesn't restart the service to recreate its
        // windows.
        return START_NOT_STICKY;
    }

    private void show(int id) {
        // The first show of an id builds and caches the view; later shows and restores reuse it
        // with its content.
        WindowControls controls = windowCache.getCache(id, getClass());
        if (controls == null) {
            controls = new WindowControls(this, id);
            createAndAttachView(id, controls.body);
            windowCache.windows.put(WindowCache.key(id, getClass()), controls);
        }
        // Showing a window that is already shown does nothing, so repeated SHOW intents neither
        // re-add nor re-animate it.
        if (isWindowShown(id)) {
            return;
        }
        Animation animation = getShowAnimation(id);
        shownIds.add(id);
        // A window still fading out of a hide is attached already.
        if (controls.getParent() == null) {
            windowManager.addView(controls, controls.getLayoutParams());
        }
        controls.getChildAt(0).startAnimation(animation);
        // Called on every show; it uses the same notification id as hide, so it replaces hide's
        // restore notification with the shown one.
        startForeground(getNotificationId(id), notification(id, getNotificationText(id)));
    }

    public boolean isWindowShown(int id) {
        return shownIds.contains(id);
    }

    /**
     * Takes the window off the screen and leaves a notification that restores it.
     */
    public void hide(final int id) {
        final WindowControls controls = windowCache.getCache(id, getClass());
        // Unknown ids and windows already hidden are ignored.
        if (controls == null || !isWindowShown(id)) {
            return;
        }
        // The id leaves the set now, before the delayed removal, so a show during the fade-out
        // treats the window as hidden and reuses the still-attached view.
        shownIds.remove(id);
        // Same notification id as show uses, so the running notification changes to
        // getClickMessage's text.
        getSystemService(NotificationManager.class)
                .notify(getNotificationId(id), notification(id, getClickMessage(id)));
        Animation animation = getHideAnimation(id);
        controls.getChildAt(0).startAnimation(animation);
        // Runs once the hide animation has had its duration. The view stays attached if the window
        // was shown again in the meantime, and is skipped if close already detached it.
        handler.postDelayed(() -> {
            if (!isWindowShown(id) && controls.getParent() != null) {
                windowManager.removeView(controls);
            }
        }, animation.getDuration());
    }

    public void close(int id) {
        WindowControls controls = windowCache.getCache(id, getClass());
        if (controls == null) {
            return;
        }
        shownIds.remove(id);
        // Unlike hide, this forgets the view, so the next show for this id builds a fresh one.
        windowCache.windows.remove(WindowCache.key(id, getClass()));
        if (controls.getParent() != null) {
            windowManager.removeView(controls);
        }
        stopForeground(true);
        stopSelf();
    }

    private Notification notification(int id, String text) {
        // The window id is the request code, so each window keeps its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes its extras, and FLAG_IMMUTABLE stops whoever fires it from
        // changing them.
        PendingIntent intent = PendingIntent.getService(this, id, getShowIntent(id),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(getTitle())
                .setContentText(text)
                .setContentIntent(intent)
                .build();
    }

    /**
     * Called on ACTION_DOWN; it records the finger's raw screen position and the window's bounds,
     * which moveWindow and resizeWindow measure from.
     */
    private void startTouch(WindowControls controls, MotionEvent event) {
        WindowManager.LayoutParams params = controls.getLayoutParams();
        touchX = event.getRawX();
        touchY = event.getRawY();
        startX = params.x;
        startY = params.y;
        startWidth = params.width;
        startHeight = params.height;
    }

    /**
     * Moves the window with the finger.
     */
    public boolean moveWindow(int id, WindowControls controls, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startTouch(controls, event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Raw coordinates are used because the touched view moves with the window. For
            // example, with the window at x 100, a finger down at raw x 300 that moves to 350 puts
            // the window at x 150.
            controls.editLayout().setPosition(startX + (int) (event.getRawX() - touchX),
                    startY + (int) (event.getRawY() - touchY)).commit();
        }
        // Every event is consumed, including ACTION_DOWN, so the rest of the gesture keeps
        // arriving here.
        return true;
    }

    /**
     * Ends a move: the window is put back inside the screen.
     */
    public boolean dragWindow(int id, WindowControls controls, View v, MotionEvent event) {
        // Only ACTION_UP is handled; other events return false.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        WindowManager.LayoutParams params = controls.getLayoutParams();
        // For example, on a screen 1080 wide, an 864-wide window at x 400 goes to min(400, 216) =
        // 216, and one at x -50 goes to 0. A window wider than the screen ends at 0.
        controls.editLayout().setPosition(
                Math.max(0, Math.min(params.x, controls.screenWidth - params.width)),
                Math.max(0, Math.min(params.y, controls.screenHeight - params.height))).commit();
        return true;
    }

    /**
     * Resizes the window from its corner, keeping it at least a fifth of the screen's width.
     */
    public boolean resizeWindow(int id, WindowControls controls, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startTouch(controls, event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // For example, a screen 1080 wide gives a minimum of 216. An 864 × 648 window dragged
            // 700 px left would be 164 wide, so it stays at 216. The height uses the same
            // width-based minimum.
            int min = controls.screenWidth / 5;
            controls.editLayout().setSize(Math.max(min, startWidth + (int) (event.getRawX() - touchX)),
                    Math.max(min, startHeight + (int) (event.getRawY() - touchY))).commit();
        }
        return true;
    }
}
