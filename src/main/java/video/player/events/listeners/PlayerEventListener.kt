/*
 * Lists the player events a listener can receive. Each call passes the PlayerApi the event came
 * from, so the listener can send commands back, for example cueing a video when onReady arrives.
 */
package video.player.events.listeners

import video.player.events.PlaybackQuality
import video.player.events.PlaybackRate
import video.player.events.PlayerApi
import video.player.events.PlayerError
import video.player.events.PlayerState

/**
 * Player events, each with the player they come from.
 */
interface PlayerEventListener {
    fun onReady(player: PlayerApi)
    fun onStateChange(player: PlayerApi, state: PlayerState)
    fun onPlaybackQualityChange(player: PlayerApi, quality: PlaybackQuality)
    fun onPlaybackRateChange(player: PlayerApi, rate: PlaybackRate)
    fun onError(player: PlayerApi, error: PlayerError)
    fun onApiChange(player: PlayerApi)
    /**
     * second is the playback position in seconds from the start of the video.
     */
    fun onCurrentSecond(player: PlayerApi, second: Float)
    fun onDuration(player: PlayerApi, duration: Float)
    fun onVideoLoadedFraction(player: PlayerApi, loadedFraction: Float)
    fun onVideoIdChange(player: PlayerApi, videoId: String)
}
