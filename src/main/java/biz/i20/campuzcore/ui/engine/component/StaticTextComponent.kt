package biz.i20.campuzcore.ui.engine.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.view.setTextOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityQuery

/**
 * The "static" and "text" components: the title and text of a static entity.
 */
class StaticTextComponent(obj: DataObject<*, *>, parent: BaseComponent?) : BaseEntityPage(obj, parent) {

    override fun createView(ctx: Context, group: ViewGroup?): View {
        val view = LayoutInflater.from(ctx).inflate(R.layout.component_static_text, group, false)
        // A server component names its static entity among its items; a query built from an
        // entity shows that entity.
        val entity = (componentObject as? EntityQuery)?.getEntityList()?.firstOrNull() ?: entity
        // "name" is shown before "title"; a missing text hides its view.
        view.findViewById<TextView>(R.id.title)
            .setTextOrGone(entity.getStringOrNull("name") ?: entity.getStringOrNull("title"))
        view.findViewById<TextView>(R.id.text)
            .setTextOrGone(entity.getStringOrNull("text") ?: entity.getStringOrNull("description"))
        return view
    }
}
