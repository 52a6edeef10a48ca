/*
 * Edits one PendingEducation and exposes its degree name and start and end years as observable
 * strings and error flags for the bound layout. Every edit, whether from a year-picker dialog or
 * from setInstitution, writes to pendingEducation first and then calls fillFromPendingEducation.
 * The pending model therefore stays the single source for what is shown. The year pickers keep the
 * start year at or before the end year. isValid marks each missing field and reports whether none
 * is missing.
 */
package biz.i20.campuzcore.profile.edit

import androidx.databinding.ObservableInt
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.databinding.UserEducationBinding
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.campuzcore.util.dialog.Dialogs
import biz.i20.data.database.entity.EntityNode
import org.threeten.bp.LocalDate

class UserEducationItem(
    val oOverallItemsCount: ObservableInt,
    val position: Int,
    val pendingEducation: PendingEducation,
    val onInstitutionClick: (UserEducationItem) -> Unit,
    val onRemoveClick: (UserEducationItem) -> Unit,
    private val activity: ScreenActivity?
) : BindingAdapterItem<UserEducationBinding>(), EducationFormItem {

    // Observable holders backing the delegated properties below
    private val requiredObservable = ObservableFlag()
    private var isDirty: Boolean = false

    val institutionWrongObservable = ObservableFlag()
    var institutionWrong: Boolean by institutionWrongObservable

    val yearOfAdmissionWrongObservable = ObservableFlag()
    var yearOfAdmissionWrong: Boolean by yearOfAdmissionWrongObservable

    val yearOfGraduationWrongObservable = ObservableFlag()
    var yearOfGraduationWrong: Boolean by yearOfGraduationWrongObservable

    val currentInstitutionTitleObservable = ObservableObject<String>()
    var currentInstitutionTitle: String? by currentInstitutionTitleObservable

    val yearOfAdmissionObservable = ObservableObject<String>()
    var yearOfAdmission: String? by yearOfAdmissionObservable

    val yearOfGraduationObservable = ObservableObject<String>()
    var yearOfGraduation: String? by yearOfGraduationObservable

    override val layoutRes: Int = LayoutIds.item_my_profile_user_education

    /**
     * Taken from the uuid's hash, so the row's identity follows its PendingEducation rather than
     * its list position.
     */
    override var identifier: Long = pendingEducation.uuid.hashCode().toLong()

    init {
        fillFromPendingEducation()
    }

    /**
     * Copies the pending model into the display fields and keeps nulls as null: startYear 2015
     * becomes "2015", and a missing degree leaves the title null.
     */
    private fun fillFromPendingEducation() {
        val degree = pendingEducation.degree
        // The shown institution title is the degree node's "name" string.
        currentInstitutionTitle = degree?.getString("name")
        yearOfAdmission = pendingEducation.startYear?.toString()
        yearOfGraduation = pendingEducation.endYear?.toString()
    }

    override fun setRequired(required: Boolean) {
        requiredObservable.set(required)
    }

    override fun isRequired(): Boolean = requiredObservable.get()

    override fun setDirty(dirty: Boolean) {
        isDirty = dirty
    }

    fun showAdmissionYearPicker() {
        showYearPicker(
            selected = pendingEducation.startYear,
            maxYear = LocalDate.now().year,
            titleRes = StringRes.component_my_profile_pick_admission_year
        ) { selectedYear ->
            pendingEducation.startYear = selectedYear
            // Keeps end not before start: picking admission 2018 while graduation is 2016 moves
            // graduation to 2018 as well.
            val endYear = pendingEducation.endYear
            if (endYear != null && endYear < selectedYear) {
                pendingEducation.endYear = selectedYear
            }
            // Runs after both years are settled, so the layout shows the adjusted pair together.
            fillFromPendingEducation()
        }
    }

    fun showGraduationYearPicker() {
        // With maxYear null, the list runs up to ten years past the current year.
        showYearPicker(
            selected = pendingEducation.endYear,
            maxYear = null,
            titleRes = StringRes.component_my_profile_pick_graduation_year
        ) { selectedYear ->
            pendingEducation.endYear = selectedYear
            // Mirror rule: picking graduation 2012 while admission is 2014 pulls admission down to
            // 2012.
            val startYear = pendingEducation.startYear
            if (startYear != null && startYear > selectedYear) {
                pendingEducation.startYear = selectedYear
            }
            fillFromPendingEducation()
        }
    }

    fun showYearPicker(
        selected: Int?,
        maxYear: Int?,
        titleRes: Int,
        yearPicked: (Int) -> Unit
    ) {

        // Inclusive range from 1950 to maxYear, or to the current year plus 10 when maxYear is
        // null; index 0 is always 1950.
        val years = (1950..(maxYear ?: (LocalDate.now().year + 10))).toList()
        val yearsAsStrings = years.map { it.toString() }.toTypedArray<CharSequence>()

        // -1 when selected is null or outside the range; that value is passed on as the checked
        // index.
        val currentIndex = years.indexOf(selected)

        // Throws if the row was built without an activity.
        val ctx = activity!!
        Dialogs.createSingleChoiceDialog(
            ctx, ctx.getString(titleRes), yearsAsStrings, currentIndex
        ) { dialog, which ->
            yearPicked(years[which])
            dialog.dismiss()
        }.show()
    }

    fun setInstitution(institution: EntityNode) {
        pendingEducation.degree = institution
        fillFromPendingEducation()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserEducationItem) return false
        if (!super.equals(other)) return false
        if (pendingEducation != other.pendingEducation) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + pendingEducation.hashCode()
        return result
    }

    /**
     * Sets all three flags on every call instead of stopping at the first miss, so each missing
     * field is marked for display.
     */
    override fun isValid(): Boolean {
        yearOfAdmissionWrong = pendingEducation.startYear == null
        yearOfGraduationWrong = pendingEducation.endYear == null
        institutionWrong = pendingEducation.degree == null

        return listOf(
            yearOfAdmissionWrong,
            yearOfGraduationWrong,
            institutionWrong
        ).none { it }
    }
}
