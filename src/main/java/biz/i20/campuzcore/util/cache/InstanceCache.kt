/*
 * Keeps one value per AppInstance, made by the creator on first request and reused afterwards.
 * getCurrent and its alias names look up the current instance through ZalveroServerInfoStorage.
 * getCurrentOrNull and saasOrNull return null when there is no current or SAAS instance, and
 * saasOrThrow turns that null into a RuntimeException.
 */
package biz.i20.campuzcore.util.cache

import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.saas.ZalveroServerInfoStorage
import biz.i20.campuzcore.saas.SaasInstance

open class InstanceCache<T> (private val creator: (AppInstance) -> T) {
    private val cache = HashMap<AppInstance, T>()

    open fun getFor(appInstance: AppInstance): T {
        // The creator runs only when no entry exists for an equal AppInstance. The value is put
        // back in the map, so later calls return the same object.
        val result = cache.remove(appInstance) ?: creator(appInstance)
        cache[appInstance] = result
        return result
    }


    open fun getCurrent(): T = getFor(ZalveroServerInfoStorage.getInstanceWrapper())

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

    val saasOrNull: T?
        get() {
            val saas: AppInstance = SaasInstance.getNullableSaas() ?: return null
            return getFor(saas)
        }

    val saasOrThrow: T
        get() = saasOrNull ?: throw RuntimeException("Application is not SAAS")
}
