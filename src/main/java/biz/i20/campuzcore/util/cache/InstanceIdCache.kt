/*
 * Caches one value per pair of user id and AppInstance, made by the creator on first use.
 * getCurrent takes the id from the current instance's user session, so each user of an instance
 * gets a separate value.
 */
package biz.i20.campuzcore.util.cache

import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.saas.ZalveroServerInfoStorage

open class InstanceIdCache<T>(
        private val creator: (Int, AppInstance) -> T
) {
    private val cache = HashMap<Pair<Int, AppInstance>, T>()

    open fun getCurrent(): T {
        val appInstance = ZalveroServerInfoStorage.getInstanceWrapper()
        return getFor(appInstance.userSession.userId, appInstance)
    }

    /** Other names callers use for getCurrent(). */
    @get:JvmName("instanceValue")
    val instance: T get() = getCurrent()
    open fun instance(): T = getCurrent()
    open fun getInstance(): T = getCurrent()
    open fun current(): T = getCurrent()

    open fun getFor(id: Int, appInstance: AppInstance): T {
        // Pair equality compares both parts, so the same id on another AppInstance makes a new
        // entry.
        val key = id to appInstance
        val result = cache.remove(key) ?: creator(id, appInstance)
        cache[key] = result
        return result

    }

}
