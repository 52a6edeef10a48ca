/*
 * Works like the AppInstance-based cache, but the creator receives an AppInstanceInfoHolder, the
 * type ZalveroServerInfoStorage returns for the current instance. getCurrent and its aliases
 * always go through getInstanceWrapper. getCurrentOrNull returns null without calling the creator
 * when findInstanceWrapper finds nothing.
 */
package biz.i20.campuzcore.util.cache

import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.saas.AppInstanceInfoHolder
import biz.i20.campuzcore.saas.ZalveroServerInfoStorage

open class ZalveroInstanceCache<T>(
        private val creator: (AppInstanceInfoHolder) -> T
) {
    /**
     * Keys are typed as AppInstance, so holders are stored directly as keys and compared by
     * AppInstance equality.
     */
    private val cache = HashMap<AppInstance, T>()

    fun getCurrentInstance(): AppInstanceInfoHolder =
            ZalveroServerInfoStorage.getInstanceWrapper()

    fun getFor(zalveroInstance: AppInstanceInfoHolder): T {
        val result = cache.remove(zalveroInstance) ?: creator(zalveroInstance)
        cache[zalveroInstance] = result
        return result
    }

    fun getCurrent(): T = getFor(getCurrentInstance())

    /** Other names callers use for getCurrent(). */
    @get:JvmName("instanceValue")
    val instance: T get() = getCurrent()
    open fun instance(): T = getCurrent()
    open fun getInstance(): T = getCurrent()
    open fun current(): T = getCurrent()

    open fun getCurrentOrNull(): T? {
        val instance = ZalveroServerInfoStorage.findInstanceWrapper() ?: return null
        return getFor(instance)
    }

}
