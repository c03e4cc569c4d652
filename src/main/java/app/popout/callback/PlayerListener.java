/*
 * Handles player events for one floating window. When the player reports ready, it is stored in
 * the window's shared players map under this window's id, and the window's video is cued from the
 * start. Every other event is ignored. ScreenStateReceiver walks the same map to pause and resume
 * players.
 */
package app.popout.callback;

import com.prisator.popout.extension.FloatingYTPlayerWindow;

import video.player.events.PlaybackQuality;
import video.player.events.PlaybackRate;
import video.player.events.PlayerApi;
import video.player.events.PlayerError;
import video.player.events.PlayerState;
import video.player.events.listeners.PlayerEventListener;

public class PlayerListener implements PlayerEventListener {

    public final FloatingYTPlayerWindow window;

    public PlayerListener(FloatingYTPlayerWindow window) {
        this.window = window;
    }

    @Override
    public void onReady(PlayerApi player) {
        // put replaces any player stored earlier under the same window id, so a later onReady for
        // this window overwrites it.
        window.players.put(FloatingYTPlayerWindow.getWindowId(window), player);
        // The player is read back from the map, so the entry stored on the line above receives the
        // cue; 0f cues the video at zero seconds.
        window.players.get(FloatingYTPlayerWindow.getWindowId(window)).cueVideo(FloatingYTPlayerWindow.getVideoId(window), 0f);
    }

    /**
     * This and every callback below are left empty.
     */
    @Override
    public void onStateChange(PlayerApi player, PlayerState state) {

    }

    @Override
    public void onPlaybackQualityChange(PlayerApi player, PlaybackQuality quality) {

    }

    @Override
    public void onPlaybackRateChange(PlayerApi player, PlaybackRate rate) {

    }

    @Override
    public void onError(PlayerApi player, PlayerError error) {

    }

    @Override
    public void onApiChange(PlayerApi player) {

    }

    @Override
    public void onCurrentSecond(PlayerApi player, float second) {

    }

    @Override
    public void onDuration(PlayerApi player, float duration) {

    }

    @Override
    public void onVideoLoadedFraction(PlayerApi player, float loadedFraction) {

    }

    @Override
    public void onVideoIdChange(PlayerApi player, String videoId) {

    }
}
