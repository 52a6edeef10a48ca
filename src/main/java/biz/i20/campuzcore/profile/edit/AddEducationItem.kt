/*
 * List footer entry with its own layout that carries the callback used to add another education
 * row.
 */
package biz.i20.campuzcore.profile.edit

import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.AddEducationBinding

class AddEducationItem(
    val onAddNewEducationClick: () -> Unit = {}
) : BindingAdapterItem<AddEducationBinding>() {

    override val layoutRes: Int = LayoutIds.item_my_profile_add_new_education

}
