/*
 * Adapts the library's YouTubePlayer to PlayerApi. It listens to the player and saves it when the
 * player is ready. It passes ready, state, quality and current-second events to its registered
 * listeners through notifier objects, converting the library's enums by name. Commands such as
 * play and cueVideo go straight to the saved player, so onReady must have run before any command.
 */
package video.player.events

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import video.player.events.listeners.PlayerEventListener

/**
 * PlayerApi over the library's YouTubePlayer: commands go to it, its events go to the registry's
 * listeners through the notifiers.
 */
class PlayerController : AbstractYouTubePlayerListener(), PlayerApi {
    val registry = Registry()
    /**
     * Set in onReady; a command sent before then throws UninitializedPropertyAccessException.
     */
    private lateinit var youTubePlayer: YouTubePlayer

    inner class Registry {
        /**
         * Keeps the order in which listeners were added, and stores a listener that is added twice
         * only once.
         */
        val set = LinkedHashSet<PlayerEventListener>()
        fun getListeners(): Set<PlayerEventListener> = set
        fun getInstance(): PlayerApi = this@PlayerController
    }

    override fun onReady(youTubePlayer: YouTubePlayer) {
        this.youTubePlayer = youTubePlayer
        ReadyNotifier(this).run()
    }

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
        // valueOf matches by name, so each library state needs a same-named PlayerState; an
        // unmatched name throws IllegalArgumentException.
        StateChangeNotifier(this, PlayerState.valueOf(state.name)).run()
    }

    override fun onPlaybackQualityChange(youTubePlayer: YouTubePlayer, playbackQuality: PlayerConstants.PlaybackQuality) {
        QualityChangeNotifier(this, PlaybackQuality.valueOf(playbackQuality.name)).run()
    }

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
        TimeUpdateNotifier(this, second).run()
    }

    override fun seekTo(seconds: Float) = youTubePlayer.seekTo(seconds)

    override fun play() = youTubePlayer.play()

    override fun pause() = youTubePlayer.pause()

    override fun loadVideo(videoId: String, startSeconds: Float) = youTubePlayer.loadVideo(videoId, startSeconds)

    override fun cueVideo(videoId: String, startSeconds: Float) = youTubePlayer.cueVideo(videoId, startSeconds)

    override fun addListener(playerEventListener: PlayerEventListener) = registry.set.add(playerEventListener)

    override fun removeListener(playerEventListener: PlayerEventListener) = registry.set.remove(playerEventListener)
}
