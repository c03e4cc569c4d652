/*
 * Runnable that, when run, tells each listener in player.registry that the player is ready.
 */
package video.player.events

class ReadyNotifier(
        val player: PlayerController
) : Runnable {

    override fun run() {
        for (playerEventListener in player.registry.getListeners()) {
            playerEventListener.onReady(player.registry.getInstance())
        }
    }
}
