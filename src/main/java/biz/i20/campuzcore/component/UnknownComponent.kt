/*
 * Renders a placeholder view sized 0 by 0 and logs the object's id and type as errors, once
 * wrapped in an exception and once as a formatted message. create() builds an instance around an
 * empty EntityQuery with no parent.
 */
package biz.i20.campuzcore.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.R
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityQuery
import timber.log.Timber

class UnknownComponent(obj: DataObject<*, *>, parent: BaseComponent?) : BaseObjectComponent(obj, parent) {

    companion object {
        fun createDataObject(): EntityQuery {
            return EntityQuery()
        }

        fun create(): UnknownComponent {
            return UnknownComponent(createDataObject(), null)
        }
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        val v = LayoutInflater.from(ctx)
                .inflate(R.layout.component_unknown, group, false)

        val id = componentObject.id
        val type = componentObject.type
        val ex = RuntimeException("Unknown component: id = $id, type = $type")
        Timber.e(ex)
        // Zero width and height keep the placeholder from taking any space in its parent.
        v.layoutParams = ViewGroup.LayoutParams(0, 0)
        Timber.e("Unknown component: id = %d, type = %s", id, type)
        return v
    }


}
