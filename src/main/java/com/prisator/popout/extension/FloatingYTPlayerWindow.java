/*
 * Plays one video in a floating window. An intent with the videoId extra stores the id, and if the
 * window's player is already ready it cues the video right away. createAndAttachView puts a player
 * view in the body, routes its events through a PlayerController and registers for screen on, off
 * and unlock broadcasts; close undoes this. The window menu offers copy link, share link, open app
 * and rate app, and an item's task runs after the popup closes.
 */
package com.prisator.popout.extension;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.ttinyvideo.free.R;

import java.util.HashMap;
import java.util.Map;

import app.popout.callback.CopyLinkTask;
import app.popout.callback.OpenMainTask;
import app.popout.callback.PlayerListener;
import app.popout.callback.PopoutWindow;
import app.popout.callback.RateAppTask;
import app.popout.callback.ScreenStateReceiver;
import app.popout.callback.ShareLinkTask;
import video.player.events.PlayerApi;
import video.player.events.PlayerController;

/**
 * The floating window that plays one video in the library's YouTubePlayerView.
 */
public class FloatingYTPlayerWindow extends PopoutWindow {
    /**
     * AppUtils starts the floating player with this window id.
     */
    public static final int WINDOW_ID = 0;
    /**
     * Extra that onStartCommand reads; AppUtils fills it with the chosen video.
     */
    public static final String EXTRA_VIDEO_ID = "videoId";

    /**
     * Ready players by window id.
     */
    public final Map<Integer, PlayerApi> players = new HashMap<>();
    /**
     * Set by createAndAttachView, so it stays 0 until a window is built.
     */
    private int windowId;
    private String videoId;
    private YouTubePlayerView playerView;
    private ScreenStateReceiver screenStateReceiver;

    public static int getWindowId(FloatingYTPlayerWindow window) {
        return window.windowId;
    }

    public static String getVideoId(FloatingYTPlayerWindow window) {
        return window.videoId;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String video = intent == null ? null : intent.getStringExtra(EXTRA_VIDEO_ID);
        if (video != null) {
            // Stored before super.onStartCommand shows the window, so the view built there and any
            // menu opened later see this video.
            videoId = video;
            // A window whose player is ready takes the new video at once.
            PlayerApi player = players.get(windowId);
            if (player != null) {
                player.cueVideo(video, 0f);
            }
        }
        // super handles the SHOW and RESTORE actions, so an intent without the video extra still
        // shows or restores the window.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void createAndAttachView(int id, FrameLayout body) {
        windowId = id;
        // PlayerListener cues the video once the player is ready.
        PlayerController controller = new PlayerController();
        controller.addListener(new PlayerListener(this));
        playerView = new YouTubePlayerView(this);
        playerView.addYouTubePlayerListener(controller);
        body.addView(playerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The receiver is registered each time a window's view is built; close unregisters it and
        // uses this field being non-null as its marker.
        screenStateReceiver = new ScreenStateReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenStateReceiver, filter);
    }

    @Override
    public void close(int id) {
        // A null receiver means no view was built or it was already released, so that close skips
        // the release and only runs super.close.
        if (screenStateReceiver != null) {
            unregisterReceiver(screenStateReceiver);
            screenStateReceiver = null;
            // Frees the player view before super.close removes the window.
            playerView.release();
            // Removing the player means onStartCommand no longer cues into the released view.
            players.remove(id);
        }
        super.close(id);
    }

    @Override
    public PopupWindow createMenu(int id, int menuType) {
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundResource(R.drawable.popout_frame);
        PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Each task takes videoId when the menu opens, so the menu acts on the video current at
        // that moment.
        addMenuItem(list, popup, R.string.popout_copy_link, new CopyLinkTask(this, videoId));
        addMenuItem(list, popup, R.string.popout_share_link, new ShareLinkTask(this, videoId));
        addMenuItem(list, popup, R.string.popout_open_app, new OpenMainTask(this));
        addMenuItem(list, popup, R.string.popout_rate_app, new RateAppTask(this));
        return popup;
    }

    private void addMenuItem(LinearLayout list, PopupWindow popup, int title, Runnable task) {
        // Inflating with attachToRoot false returns the item view itself, which is cast to
        // TextView and added below.
        TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.popout_menu_item, list, false);
        item.setText(title);
        item.setOnClickListener(v -> {
            popup.dismiss();
            task.run();
        });
        list.addView(item);
    }
}
