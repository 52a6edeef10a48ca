/*
 * A profile form item that always reports itself valid. setRequired only stores a flag that
 * isRequired reads back, and setDirty writes the wrong value through the public wrongState
 * delegate.
 */
package biz.i20.campuzcore.profile.edit

import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.ItemMyProfileCheckYourDataBinding

class CheckDataItem : BindingAdapterItem<ItemMyProfileCheckYourDataBinding>(), EducationFormItem {

    override val layoutRes: Int = R.layout.item_my_profile_check_your_data

    private var wrongFlag = false
    val wrongState = ObservableFlag()
    private var wrong by wrongState

    override fun setRequired(need: Boolean) {
        wrongFlag = need
    }

    override fun isRequired(): Boolean =
        wrongFlag

    override fun setDirty(isDirty: Boolean) {
        wrong = isDirty
    }

    override fun isValid(): Boolean =
        true
}
