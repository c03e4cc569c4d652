/*
 * Runnable that, when run, tells each registered listener that playback quality changed, passing
 * the registry's instance.
 */
package video.player.events

class QualityChangeNotifier(
        val player: PlayerController,
        val quality: PlaybackQuality
) : Runnable {

    override fun run() {
        for (playerEventListener in player.registry.getListeners()) {
            playerEventListener.onPlaybackQualityChange(player.registry.getInstance(), quality)
        }
    }
}
