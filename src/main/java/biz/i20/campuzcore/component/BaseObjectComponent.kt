/*
 * Gives subclasses the component's object as an EntityQuery; each accessor casts componentObject,
 * so any other object type throws ClassCastException.
 */
package biz.i20.campuzcore.component

import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityQuery

/**
 * Компонента с полиморфным типом
 */
open class BaseObjectComponent(obj: DataObject<*, *>, parent: BaseComponent?) : BaseComponent(obj, parent) {

    /**
     * JvmName keeps this getter from clashing on the JVM with the getDataObject() function below.
     */
    @get:JvmName("dataObjectValue")
    val dataObject: EntityQuery get() = componentObject as EntityQuery

    val viewObj: EntityQuery get() = dataObject
    fun getDataObject(): EntityQuery = dataObject

    override fun toString(): String {
        return "ViewComponent type=${dataObject.type}"
    }
}
