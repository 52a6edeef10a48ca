/*
 * Fills a row of the entity list layout with a catalog's name and description, read from the row's
 * entity by key.
 */
package biz.i20.campuzcore.catalog.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.view.setTextOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.data.database.entity.DataObject

/**
 * A "catalog" row of a list: the catalog and its description.
 */
class CatalogListItem(obj: DataObject<*, *>, component: BaseComponent?) : ListItem(obj, component) {

    override fun bindData(ctx: Context, parentHolder: BaseViewHolder, savedState: Bundle?, highlighted: Boolean) {
        // The base binding runs first, so the title and subtitle set below overwrite anything it
        // wrote to those views.
        super.bindData(ctx, parentHolder, savedState, highlighted)
        val entity = getEntity()
        val root = parentHolder.itemView
        // "name" is shown before "title"; a missing subtitle hides its view.
        root.findViewById<TextView>(R.id.title).text =
            entity.getStringOrNull("name") ?: entity.getStringOrNull("title") ?: ""
        root.findViewById<TextView>(R.id.subtitle).setTextOrGone(entity.getStringOrNull("description"))
    }

    override fun createItemView(context: Context, group: ViewGroup?): View {
        // attachToRoot is false because the list attaches the row itself; group only supplies
        // layout parameters.
        return LayoutInflater.from(context).inflate(R.layout.component_entity_list_item, group, false)
    }
}
