/*
 * A list item that inflates the section header layout and, after the base binding, writes the
 * section title into its title text view.
 */
package biz.i20.campuzcore.app.ui.component.section

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.data.database.entity.DataObject

/**
 * A "SECTION_HEADER" row of a list: the name of the section the rows below it belong to.
 */
class SectionHeaderItem(obj: DataObject<*, *>, component: BaseComponent?) : ListItem(obj, component) {

    /**
     * Computed once at construction. The entity's name wins, and the row object's own name is used
     * only when the entity has none.
     */
    private val title = getEntity().getStringOrNull("name") ?: obj.getString("name")

    override fun bindData(ctx: Context, parentHolder: BaseViewHolder, savedState: Bundle?, highlighted: Boolean) {
        // The base binding runs first. The title is then set on the holder's item view, which must
        // contain a TextView with id title.
        super.bindData(ctx, parentHolder, savedState, highlighted)
        parentHolder.itemView.findViewById<TextView>(R.id.title).text = title
    }

    override fun createItemView(context: Context, group: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(R.layout.component_section_header, group, false)
    }
}
