/*
 * Delegates view creation and binding to a ContactItem built from the entity. On selection it
 * targets a template Action that queries that same entity, titled with the user_title string.
 */
package biz.i20.campuzcore.listitem

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.contact.ContactItem
import biz.i20.campuzcore.databinding.ContactItemBinding
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityQuery

class UserTitleListItem(obj: DataObject<*, *>, component: BaseComponent?) :
    ListItem(obj, component) {

    /**
     * Created once per item and used by both createItemView and bindData, so the view it inflates
     * matches the binding type cast on bind; activity comes from the superclass, whose constructor
     * has already run.
     */
    private val userTitleHelper =
        ContactItem(activity, ContactItem.Contact.create(getEntity()))

    override fun bindData(
        ctx: Context,
        parentHolder: BaseViewHolder,
        bundle: Bundle?,
        selected: Boolean
    ) {
        super.bindData(ctx, parentHolder, bundle, selected)
        // Passes an empty list as the second argument; the holder's binding must be a
        // ContactItemBinding or the cast throws.
        return userTitleHelper.bindItem(parentHolder.typedBinding as ContactItemBinding, emptyList())
    }

    override val destination: Action? get() {
        return ActionFactory.shared.templateAction(
            EntityQuery(getEntity()),
            getStringRes(StringRes.user_title)
        )
    }

    override fun createItemView(context: Context, parent: ViewGroup?): View {
        return userTitleHelper.createView(context, parent)
    }
}
