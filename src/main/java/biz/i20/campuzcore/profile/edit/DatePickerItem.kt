/*
 * A profile form row holding an optional date, shown as text and changed through a dialog that
 * opens when the row is tapped. pickerCallback keeps selectedDate and dateText in step. A picked
 * date also goes to onDateChanged while the initial value does not, and the item is valid only
 * once a date is set.
 */
package biz.i20.campuzcore.profile.edit

import androidx.appcompat.app.AppCompatActivity
import biz.i20.campuzcore.R
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.databinding.ItemMyProfileDateBinding
import biz.i20.campuzcore.ui.field.date.DatePickerFactory
import biz.i20.fire_android.base.title.TimeDisplay
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class DatePickerItem(
    val title: String,
    initialValue: LocalDate?,
    private val onDateChanged: (LocalDate?) -> Unit,
    private val currentActivity: AppCompatActivity
) : BindingAdapterItem<ItemMyProfileDateBinding>(), EditableItem, EducationFormItem {

    override val layoutRes: Int = R.layout.item_my_profile_date

    private var wrongFlag = false
    val wrongState = ObservableFlag()
    private var wrong by wrongState

    private val editableState = ObservableFlag()
    private var editable by editableState

    private var selectedDate = initialValue
    /**
     * Computed once at construction and used only as the dialog's starting date when nothing is
     * selected.
     */
    private val maxDate = LocalDate.now().minusYears(18)

    val dateText = TimeDisplay()

    companion object {
        // Built once from a string resource, so the application context must be available when the
        // class is first loaded.
        val formatter: DateTimeFormatter =
            DateTimeFormatter.ofPattern(appContext().getString(R.string.component_my_profile_date_format))
    }

    fun showDatePicker() {
        val initialDate = selectedDate ?: maxDate
        DatePickerFactory.createDialog(initialDate, onDateSelected = this::onDatePicked)
            .show(currentActivity.supportFragmentManager, null)
    }

    val pickerCallback: ((LocalDate?) -> Unit) = { date ->
        selectedDate = date
        dateText.setText(date?.let(formatter::format) ?: "")
    }

    /**
     * Must stay below pickerCallback: property initializers run in order, and the lambda would not
     * be set yet if this block ran first.
     */
    init {
        initialValue?.let(pickerCallback)
    }

    private fun onDatePicked(date: LocalDate) {
        selectedDate = date
        pickerCallback(date)
        onDateChanged(date)
    }

    override fun setRequired(need: Boolean) {
        wrongFlag = need
    }

    override fun isRequired(): Boolean =
        wrongFlag

    override fun setDirty(isDirty: Boolean) {
        wrong = isDirty
    }

    override fun setEditMode(isEditable: Boolean) {
        editable = isEditable
    }

    override fun isValid(): Boolean =
        selectedDate != null

    override fun bindItem(binding: ItemMyProfileDateBinding, payloads: List<Any>) {
        super.bindItem(binding, payloads)
        binding.root.setOnClickListener {
            showDatePicker()
        }
    }
}
