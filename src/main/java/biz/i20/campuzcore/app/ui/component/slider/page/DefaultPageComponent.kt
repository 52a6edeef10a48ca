/*
 * A pager page that inflates the static text layout and, after the base page binding, fills its
 * title and text views from the page's entity.
 */
package biz.i20.campuzcore.app.ui.component.slider.page

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.view.setTextOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.slider.page.PageComponent
import biz.i20.campuzcore.slider.view.PagerComponent
import biz.i20.data.database.entity.DataObject

/**
 * A pager page for any entity that has no page of its own: its name and description.
 */
class DefaultPageComponent(obj: DataObject<*, *>, parent: PagerComponent) : PageComponent(obj, parent) {

    override fun createView(ctx: Context, group: ViewGroup?): View {
        return LayoutInflater.from(ctx).inflate(R.layout.component_static_text, group, false)
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        val entity = getEntity()
        // The entity's name is preferred over its title field; with neither, null is passed on.
        v.findViewById<TextView>(R.id.title)
            .setTextOrGone(entity.getStringOrNull("name") ?: entity.getStringOrNull("title"))
        // The description is passed as it is, or null when the entity has none.
        v.findViewById<TextView>(R.id.text)
            .setTextOrGone(entity.getStringOrNull("description"))
    }
}
