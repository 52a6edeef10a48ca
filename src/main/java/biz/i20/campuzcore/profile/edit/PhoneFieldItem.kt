/*
 * Phone number row that pairs a country-code picker with a number EditText and keeps the number,
 * prefixed with "+", in phoneText. createViewHolder links the two views. bind copies each validity
 * change into enabledState and, when a valid number differs from the stored one, stores it and
 * reports it. isValid reads enabledState, so the field is valid only after the picker has reported
 * a valid number.
 */
package biz.i20.campuzcore.profile.edit

import android.view.View
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.ItemMyProfilePhoneBinding

class PhoneFieldItem(
  val title: String,
  private val phone: String,
  val onTextChangedThis: (String) -> Unit
) :
  BindingAdapterItem<ItemMyProfilePhoneBinding>(), EditableItem,
  EducationFormItem {

  val pendingState = ObservableFlag()
  val errorVisibility = ObservableFlag()
  val enabledState = ObservableFlag()
  private val layoutId = LayoutIds.item_my_profile_phone
  val phoneText = ObservableStringValue()

  init {
    // Goes through setPhone, so "123" is stored as "+123".
    setPhone(phone)
  }

  val hintVisibility = ObservableFlag()
  /**
   * Backed by pendingState, so setDirty toggles that flag.
   */
  private var wrong by pendingState
  private var wrongFlag = false


  override fun bind(holder: BindingViewHolder<ItemMyProfilePhoneBinding>, payloads: List<Any>) {
    super.bind(holder, payloads)
    val binding = holder.binding
    val ccp = binding.ccp
    ccp.setPhoneNumberValidityChangeListener { valid ->
      enabledState.value = valid
      val fullNumber = "+${ccp.fullNumber}"
      // Comparing with the stored value stops the same number from being reported again when
      // validity is signalled for unchanged text.
      if (valid && phoneText.value != fullNumber) {
        setPhone(fullNumber)
        onTextChangedThis(fullNumber)
      }
    }
  }


  override fun createViewHolder(v: View): BindingViewHolder<ItemMyProfilePhoneBinding> {
    val baseVH = super.createViewHolder(v)
    baseVH.binding.ccp.registerCarrierNumberEditText(baseVH.binding.phoneNumber)
    return baseVH
  }

  // Stores the number with a leading "+".
  fun setPhone(phone: String) {
    phoneText.value = if (!phone.startsWith("+")) "+$phone" else phone
  }

  override val layoutRes: Int
    get() = layoutId

  override fun setRequired(required: Boolean) {
    wrongFlag = required
  }

  override fun isRequired(): Boolean {
    return wrongFlag
  }

  override fun isValid(): Boolean {
    return enabledState.get()
  }

  override fun setEditMode(editMode: Boolean) {
    // Checks the constructor number, not later edits: with no initial number the hint follows edit
    // mode, otherwise the hint and the error are hidden.
    if (phone.isNullOrBlank()) {
      hintVisibility.value = editMode
    } else {
      hintVisibility.value = false
      errorVisibility.value = false
    }
  }

  override fun setDirty(dirty: Boolean) {
    wrong = dirty
  }
}
