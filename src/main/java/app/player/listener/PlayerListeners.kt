/*
 * Keeps player callbacks in mutable sets that the implementer supplies, and its default methods
 * only add listeners to those sets or remove them. Because these are sets, adding the same
 * listener twice keeps a single entry, and removing one that is absent leaves the set unchanged.
 */
package app.player.listener

interface PlayerListeners {

    /**
     * Sets follow MutableSet contracts, so whether two listeners count as duplicates depends on
     * their equals and hashCode.
     */
    val tracksListeners: MutableSet<TracksListener>
    val playingListeners: MutableSet<PlayingListener>
    val positionListeners: MutableSet<PositionListener>
    val errorListeners: MutableSet<PlayerErrorListener>
    val stateListeners: MutableSet<StateListener>

    fun addErrorListener(listener: PlayerErrorListener) {
        errorListeners.add(listener)
    }

    fun addPlayingListener(listener: PlayingListener) {
        playingListeners.add(listener)
    }

    fun addPositionListener(listener: PositionListener) {
        positionListeners.add(listener)
    }

    fun addStateListener(listener: StateListener) {
        stateListeners.add(listener)
    }

    fun addTracksListener(listener: TracksListener) {
        tracksListeners.add(listener)
    }

    fun removePlayingListener(listener: PlayingListener) {
        playingListeners.remove(listener)
    }

    fun removePositionListener(listener: PositionListener) {
        positionListeners.remove(listener)
    }

    fun removeStateListener(listener: StateListener) {
        stateListeners.remove(listener)
    }
}
