/*
 * Inflates the section header layout and sets its title to the "name" value of the component's own
 * data object. The title is set once, when the view is made, and nothing is bound after that.
 */
package biz.i20.campuzcore.ui.engine.component.sectionheader

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.data.database.entity.DataObject

/**
 * The "SECTION_HEADER" component: a header with the component's name.
 */
class SectionHeaderComponent(obj: DataObject<*, *>, parent: BaseComponent?) : BaseObjectComponent(obj, parent) {

    override fun createView(ctx: Context, group: ViewGroup?): View {
        val view = LayoutInflater.from(ctx).inflate(R.layout.component_section_header, group, false)
        // The name comes from the component object, not from an entity. A later change to it shows
        // only when the view is made again.
        view.findViewById<TextView>(R.id.title).text = componentObject.getString("name")
        return view
    }
}
