package app.search

import biz.i20.data.database.entity.DataObject

/**
 * The ObjectRegistry holds a mapping between integer keys and data objects
 */
object ObjectRegistry {
    val instance: ObjectRegistry get() = this

    private val descriptors = HashMap<Int, DataObject<*, *>>()

    fun clear() = descriptors.clear()

    fun getDescriptor(i: Int): DataObject<*, *>? = descriptors[i]

    fun register(i: Int, obj: DataObject<*, *>) {
        // Registering an existing key silently replaces the earlier object.
        descriptors[i] = obj
    }
}
