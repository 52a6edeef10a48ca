/*
 * Keeps the cached value only in memory, for the instance's lifetime.
 */
package biz.i20.campuzcore.util.cache.store

class MemoryDataCache<T : Any> : DataCache<T>{

    private var value : T? = null

    override var data: T?
        get() = value
        set(v) {
            value = v
        }

}
