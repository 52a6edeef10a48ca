/*
 * Renders one contact row from a user entity. The view model is built once from the item's data
 * object, and bindData copies its fields into a data-binding layout. The item also sets itself as
 * the binding's presenter and offers openEmail and dialPhone, which both read the same view model.
 */
package biz.i20.campuzcore.usercontacts

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.view.setTextOrGone
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.databinding.ComponentUserContactsListItemBinding
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.data.database.education.UserProfile
import biz.i20.data.database.entity.DataObject

class UserContactItem(obj: DataObject<*, *>, parent: BaseComponent?) : ListItem(obj, parent) {

    /**
     * Created once when the item is constructed, not on each bind.
     */
    private val vm = ListUserContactVm.create(UserProfile(obj.rootNode()))

    override fun bindData(ctx: Context, parentHolder: BaseViewHolder, obj: Bundle?, payload: Boolean) {
        super.bindData(ctx, parentHolder, obj, payload)

        // The cast expects a ComponentUserContactsListItemBinding, and any other binding type
        // throws ClassCastException.
        val binding = parentHolder.typedBinding as ComponentUserContactsListItemBinding
        binding.presenter = this
        binding.componentUserContactsListItemUsername.setTextOrGone(vm.name)
        binding.componentUserContactsListItemPhone.setTextOrGone(vm.phone)
        binding.componentUserContactsListItemEmail.setTextOrGone(vm.email)
        binding.componentUserContactsListItemNote.setTextOrGone(vm.comment)
        // The tail is shown only when the comment has non-whitespace text.
        binding.commentTail.setVisibleOrGone(!vm.comment.isNullOrBlank())
        // The image is set only when a rating matched. Otherwise the icon view is hidden on the
        // next line, for example for points (2, 0).
        vm.image?.resId?.let { binding.componentUserContactsListItemSmile.setImageResource(it) }
        binding.componentUserContactsListItemSmile.setVisibleOrGone(vm.image?.resId != null)
    }

    override fun createItemView(context: Context, parent: ViewGroup?): View {
        val inf = context.inflater
        return inf.inflate(LayoutIds.component_user_contacts_list_item, parent, false)
    }

    fun openEmail() {
        // A null email is passed on as an empty string.
        ZalveroUtils2.sendEmail(getCurrentActivity(), vm.email.orEmpty())
    }

    fun dialPhone() {
        // Builds a tel: URI by putting a plus sign in front of the already formatted phone, then
        // hands it to launchPick.
        val action = ActionFactory.viewAction("tel:+${vm.phone}")
        launchPick(action)
    }

}
