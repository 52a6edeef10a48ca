/*
 * Common base for players that holds the optional start and end times and a single ListenerList.
 * Each add method and each listener-list property forwards to that list, so subclasses fire the
 * listeners registered through this object.
 */
package biz.i20.fire_android.feature.actscreen.player

import biz.i20.fire_android.feature.actscreen.PlayerData

abstract class BasePlayer(
    protected val startTime: Long?,
    protected val endTime: Long?
) : VideoPlayer, ListenerRegistry {

    /**
     * Owns all four listener lists; subclasses reach them only through the forwarded properties
     * below.
     */
    private val listeners = ListenerList()

    override fun addProgressListener(listener: (Long) -> Unit) { listeners.addProgressListener(listener) }
    override fun addErrorListener(listener: (Int) -> Unit) { listeners.addErrorListener(listener) }
    override fun addPositionListener(listener: (PlayerData) -> Unit) { listeners.addPositionListener(listener) }
    override fun addQualityListener(listener: (List<String>) -> Unit) { listeners.addQualityListener(listener) }

    override val qualityListeners get() = listeners.qualityListeners
    override val progressListeners get() = listeners.progressListeners
    override val positionListeners get() = listeners.positionListeners
    override val errorListeners get() = listeners.errorListeners
}
