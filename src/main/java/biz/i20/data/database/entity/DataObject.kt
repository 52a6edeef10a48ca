package biz.i20.data.database.entity

import biz.i20.data.database.model.SettingsStore

/**
 * The model a component is built from: the component record's params (type and settings) and the
 * entity node it shows. Screens and component queries extend it.
 */
abstract class DataObject<T : SettingsStore, out R : DataObject<T, R>>(
    component: T? = null,
    entity: EntityNode? = null
) : ParamHolder<T, R>(component) {

    /**
     * The entity shown; an empty node for components that show none.
     */
    var entity: EntityNode = entity ?: EntityNode()

    /**
     * The entity shown (an empty node when there is none).
     */
    fun rootNode(): EntityNode = entity

    /**
     * Where the params that travel with this object are kept: the object itself (an action keeps
     * them on the screen it opens).
     */
    open val paramHolder: ParamHolder<*, *> get() = this

    fun hasType(type: String) = isType(type)

    /**
     * Sets the param (a null value removes it) and returns this object, so calls can be chained.
     */
    @Suppress("UNCHECKED_CAST")
    fun addParam(key: String, value: Any?): R {
        putValue(key, value)
        return this as R
    }

    fun intParam(key: String) = getInt(key)

    fun stringValue(key: String) = getString(key)

    fun getIntParam(key: String) = getInt(key)

    fun getStringParam(key: String) = getString(key)

    override fun copyFrom(o: @UnsafeVariance R) {
        super.copyFrom(o)
        entity = o.entity
    }
}
