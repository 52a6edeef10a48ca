/*
 * Defines a list item that inflates the add-more layout and holds a click action, which by default
 * does nothing.
 */
package biz.i20.campuzcore.instance.component

import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.ItemInstanceAddMoreBinding
import biz.i20.campuzcore.profile.edit.BindingAdapterItem

class AddMoreItem(val onClick: () -> Unit={}) :
    BindingAdapterItem<ItemInstanceAddMoreBinding>() {
    override val layoutRes: Int = LayoutIds.item_instance_add_more
}
