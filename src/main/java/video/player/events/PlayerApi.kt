package video.player.events

import video.player.events.listeners.PlayerEventListener

/**
 * High level methods & functions to use within the player
 * 
 */
interface PlayerApi {

    /**
     * Seek to location
     */
    fun seekTo(seconds: Float)

    /**
     * Start playing
     */
    fun play()

    /**
     * Pause playing
     */
    fun pause()

    /**
     * Loads the video by id
     * @param videoId
     * @param startSeconds
     */
    fun loadVideo(videoId: String, startSeconds: Float)

    /**
     * Cues the video
     * @param videoId
     * @param startSeconds
     */
    fun cueVideo(videoId: String, startSeconds: Float)

    /**
     * Adds the player event listener to the event registry
     */
    fun addListener(playerEventListener: PlayerEventListener): Boolean

    /**
     * Removes the player event listener from the event registry
     */
    fun removeListener(playerEventListener: PlayerEventListener): Boolean
}
