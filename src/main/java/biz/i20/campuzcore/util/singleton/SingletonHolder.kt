package biz.i20.campuzcore.util.singleton

import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.saas.ZalveroServerInfoStorage

/**
 * One object per event instance, created on first use.
 */
open class SingletonHolder<T>(private val creator: (AppInstance) -> T) {

    private val instances = HashMap<AppInstance, T>()

    @Synchronized
    fun getFor(appInstance: AppInstance): T = instances.getOrPut(appInstance) { creator(appInstance) }

    /** The object of the instance the app runs now. */
    fun current(): T = getFor(ZalveroServerInfoStorage.getInstanceWrapper())

    /** The same as current(), under the names callers use. */
    @get:JvmName("instanceValue")
    val instance: T get() = current()

    fun getInstance(): T = current()
}
