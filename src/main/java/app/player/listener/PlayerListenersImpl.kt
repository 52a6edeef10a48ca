/*
 * Backs every listener set with an initially empty HashSet, so stored listeners have no guaranteed
 * order; the visibility set holds Int callbacks.
 */
package app.player.listener

class PlayerListenersImpl: PlayerListeners {

    override val stateListeners: MutableSet<StateListener> = HashSet()
    override val positionListeners: MutableSet<PositionListener> = HashSet()
    override val errorListeners: MutableSet<PlayerErrorListener> = HashSet()
    override val playingListeners: MutableSet<PlayingListener> = HashSet()
    override val tracksListeners: MutableSet<TracksListener> = HashSet()
    val visibilityListeners: MutableSet<(Int) -> Unit> = HashSet()
}
