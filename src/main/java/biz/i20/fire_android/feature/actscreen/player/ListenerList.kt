/*
 * Concrete store for the four listener lists, each an empty ArrayList at start, so listeners run
 * in the order they were added and duplicates are kept.
 */
package biz.i20.fire_android.feature.actscreen.player

import biz.i20.fire_android.feature.actscreen.PlayerData

class ListenerList : ListenerRegistry {
    override val progressListeners: MutableList<(Long) -> Unit> = ArrayList()
    override val positionListeners: MutableList<(PlayerData) -> Unit> = ArrayList()
    override val qualityListeners: MutableList<(List<String>) -> Unit> = ArrayList()
    override val errorListeners: MutableList<(Int) -> Unit> = ArrayList()
}
