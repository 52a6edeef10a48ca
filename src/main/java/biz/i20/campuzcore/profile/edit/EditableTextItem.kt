/*
 * Editable text row whose text lives in a TimeDisplay observable, and each change to it goes to
 * onTextChanged as a non-null string. On bind it applies a one-time focus request plus the
 * single-line and IME settings to the EditText. Validity needs non-blank text, while the required,
 * edit-mode and dirty flags sit in the fields declared here.
 */
package biz.i20.campuzcore.profile.edit

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.databinding.Observable
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.ItemMyProfileEditableTextBinding
import biz.i20.fire_android.base.title.TimeDisplay

open class EditableTextItem(
  val title: String,
  private val initialText: String,
  val onTextChanged: (String) -> Unit = {},
  private var focusPending: Boolean = false,
  val onClicked: (EditText) -> Unit = {},
  val singleLine: Boolean = true
) : BindingAdapterItem<ItemMyProfileEditableTextBinding>(), EditableItem,
  EducationFormItem {
  private val layoutId = LayoutIds.item_my_profile_editable_text
  private var wrongFlag = false

  val errorState = ObservableFlag()
  private var wrong by errorState
  val editableState = ObservableFlag()
  private var editable by editableState
  val extraState = ObservableFlag()
  val textModel = TimeDisplay(initialText)

  init {
    // Added once for the item's life rather than per bind, so it is never registered twice and
    // also fires while the row is off screen.
    textModel.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable, propertyId: Int) {
        // A null value is passed on as "".
        onTextChanged(textModel.get() ?: "")
      }
    })
  }

  override fun bind(holder: BindingViewHolder<ItemMyProfileEditableTextBinding>, payloads: List<Any>) {
    super.bind(holder, payloads)
    if (focusPending) {
      holder.binding.editText.requestFocus()
      // Cleared so later rebinds do not request focus again.
      focusPending = false
    }
    holder.binding.editText.apply {
      setSingleLine(singleLine)
      // Multi-line fields get IME_FLAG_NO_ENTER_ACTION, so Enter is not replaced by an editor
      // action; single-line fields use IME_NULL.
      imeOptions = if (singleLine.not()) {
        EditorInfo.IME_FLAG_NO_ENTER_ACTION
      } else {
        EditorInfo.IME_NULL
      }
    }

  }

  override fun createViewHolder(v: View): BindingViewHolder<ItemMyProfileEditableTextBinding> {
    val baseVH = super.createViewHolder(v)
    // Marked not recyclable, so this view is not reused for another item.
    baseVH.setIsRecyclable(false)
    return baseVH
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
    // Whitespace-only text counts as empty.
    return textModel.get().isNullOrBlank().not()
  }

  override fun setEditMode(editMode: Boolean) {
    editable = editMode
  }

  override fun setDirty(dirty: Boolean) {
    wrong = dirty
  }
}
