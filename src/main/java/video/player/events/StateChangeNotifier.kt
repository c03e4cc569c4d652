/*
 * Runnable that, when run, passes the new player state and the registry's instance to each
 * registered listener.
 */
package video.player.events

class StateChangeNotifier(
        val player: PlayerController,
        val state: PlayerState
) : Runnable {

    override fun run() {
        for (playerEventListener in player.registry.getListeners()) {
            playerEventListener.onStateChange(player.registry.getInstance(), state)
        }
    }
}
