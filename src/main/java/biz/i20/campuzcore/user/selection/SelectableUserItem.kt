/*
 * Wraps a UserSelectionItemVm as a list item that inflates the selectable-user layout. Its view
 * holder receives the shared UserPickerModel so that checkbox changes reach the selection.
 */
package biz.i20.campuzcore.user.selection

import android.view.View
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.SelectableUserBinding
import biz.i20.campuzcore.feature.picker.userpicker.UserPickerModel
import biz.i20.campuzcore.ui.adapter.BindableItem

class SelectableUserItem(
    model:UserSelectionItemVm,
    private val interactor : UserPickerModel
) :
    BindableItem<UserSelectionItemVm,SelectableUserViewHolder>(model){

    override fun bind(viewHolder: SelectableUserViewHolder, payloads: List<Any>) {
        super.bind(viewHolder, payloads)
        viewHolder.bindBaseItem(this,payloads)
    }

    override val layoutRes: Int = LayoutIds.view_user_picker_item_selectable

    override fun createViewHolder(v: View): SelectableUserViewHolder {
        // The !! throws if the layout is not a data-binding layout.
        val binding : SelectableUserBinding = DataBindingUtil.bind(v)!!
        return SelectableUserViewHolder(binding,interactor)
    }

    /**
     * Taking the identifier from the user id keeps each row stable per user.
     */
    override var identifier: Long = model.user.id.toLong()

    /**
     * Items are equal only when their view models are equal, so the same user with a different
     * checked state compares unequal.
     */
    override fun equals(other: Any?): Boolean = when(other){
        is SelectableUserItem -> other.model == model
        else -> false
    }
}
