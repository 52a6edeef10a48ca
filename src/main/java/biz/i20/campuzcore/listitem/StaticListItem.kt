/*
 * Shows a single line of text taken from the entity's name, or from its title when name is absent.
 * On selection it goes to the entity's own Action or, failing that, to one built by ActionFactory
 * from that text and the entity.
 */
package biz.i20.campuzcore.listitem

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.view.setTextOrGone
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.databinding.TextItemBinding
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.DataObject

class StaticListItem(obj: DataObject<*, *>, component: BaseComponent?) :
    ListItem(obj, component) {

    /**
     * Resolved once at construction; stays null when neither key holds a string.
     */
    private val text = getEntity().getStringOrNull("name") ?: getEntity().getStringOrNull("title")

    override fun bindData(
        ctx: Context,
        parentHolder: BaseViewHolder,
        bundle: Bundle?,
        selected: Boolean
    ) {
        super.bindData(ctx, parentHolder, bundle, selected)
        val view = parentHolder.typedBinding as TextItemBinding

        view.text.setTextOrGone(text)
    }

    override val destination: Action? get() {
        // The fallback passes an empty string when text is null, so the factory always gets a
        // non-null label.
        return getEntity().action
            ?: ActionFactory.shared.entityDateAction(
                "text",
                text ?: "",
                listOf(getEntity())
            )
    }

    override fun createItemView(context: Context, parent: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(
            LayoutIds.component_static_list_item, parent, false
        )
    }


}
