/*
 * Lets a player register callbacks for progress, errors, position data and quality lists. The
 * default add methods append to the mutable lists an implementer exposes, and the player invokes
 * those lists itself when events occur.
 */
package biz.i20.fire_android.feature.actscreen.player

import biz.i20.fire_android.feature.actscreen.PlayerData

interface ListenerRegistry {
    fun addProgressListener(listener: (Long) -> Unit) {
        progressListeners.add(listener)
    }

    fun addErrorListener(listener: (Int) -> Unit) {
        errorListeners.add(listener)
    }

    fun addPositionListener(listener: (PlayerData) -> Unit) {
        positionListeners.add(listener)
    }

    fun addQualityListener(listener: (List<String>) -> Unit) {
        qualityListeners.add(listener)
    }

    /**
     * Implementers must return the same live list on each access, or added listeners would be
     * lost.
     */
    val qualityListeners: MutableList<(List<String>) -> Unit>
    val progressListeners: MutableList<(Long) -> Unit>
    val positionListeners: MutableList<(PlayerData) -> Unit>
    val errorListeners: MutableList<(Int) -> Unit>
}
