/*
 * Runnable that, when run, sends the current playback time to each listener registered with the
 * player.
 */
package video.player.events

class TimeUpdateNotifier(
        val player: PlayerController,
        val time: PlaybackTime
) : Runnable {

    override fun run() {
        for (playerEventListener in player.registry.getListeners()) {
            playerEventListener.onCurrentSecond(player.registry.getInstance(), time)
        }
    }
}
