/*
 * Manages the education part of the profile editor. Rows live in one ItemAdapter, and the add
 * button sits in a separate footer adapter so that it stays out of diffing.
 * pendingUserProfile.education is kept in step with the rows. rebuild repopulates everything from
 * userInfo. Adding or deleting a row updates the row list, the pending model and the shared count,
 * then diffs the adapter. Picking an institution takes two steps: selectItem remembers the row and
 * asks the screen to pick, and the screen then calls onInstitutionPicked.
 */
package biz.i20.campuzcore.profile.edit

import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.util.dialog.Dialogs
import biz.i20.data.database.entity.EntityNode
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import biz.i20.data.ng.model.server.UserInfoResponse as UserProfile

class UserEducationSection(
    val component: EditProfileScreen,
    private val userInfo: () -> UserProfile.UserInfo,
    private val pendingUserProfile: PendingUserProfile
) {

    /**
     * Both flags must be set before calling rebuild; the call in init runs while both are still
     * false, so it returns at once.
     */
    var isEditable = false
    var addDefaultItem = false

    /**
     * The row awaiting an institution pick; it is not cleared afterwards, so a later pick goes to
     * the same row.
     */
    private var currentItem: UserEducationItem? = null

    // Shared with every item so each one can observe the overall count
    private val overallItemCountObservable = ObservableIntValue()
    private var overallItemCount: Int by overallItemCountObservable

    val items = ItemAdapter<UserEducationItem>()

    /**
     * this should contain the add new education item,
     * the reason is to avoid add new education button included in diff calculation
     */
    val footerItems = ItemAdapter<IItem<*>>()

    var educationItems = mutableListOf<UserEducationItem>()
        private set

    init {
        rebuild()
    }

    /**
     * The index is the adapter's current row count, so the new row's position is that count plus
     * one.
     */
    private fun addNewEducation() {
        educationItems.add(
            createEducationItem(items.adapterItemCount, PendingEducation())
        )

        overallItemCount += 1
        refreshAdapter()
    }

    private fun createEducationItem(index: Int, pending: PendingEducation): UserEducationItem {
        // Adds the pending education to the profile, so every row's model is also in
        // pendingUserProfile.education.
        this.pendingUserProfile.education.add(pending)
        return UserEducationItem(
            overallItemCountObservable,
            index + 1,
            pending,
            { selectItem(it) },
            ::removeEducation,
            component.activity
        ).apply {
            // Rows are marked required only when the section has addDefaultItem set.
            setRequired(addDefaultItem)
        }
    }

    private fun refreshAdapter() {
        // Diffs the adapter against educationItems with ProfileItemDiffCallback instead of
        // replacing its contents.
        FastAdapterDiffUtil.set(items, educationItems, ProfileItemDiffCallback(), false)
    }

    private fun selectItem(item: UserEducationItem) {
        currentItem = item
        component.pickEducationInstitution(item.pendingEducation.degree)
    }

    private fun removeEducation(item: UserEducationItem) {
        val education = item.pendingEducation
        // A row with no degree and no years is removed without asking; any filled field brings up
        // a confirmation dialog first.
        if (education.degree == null && education.startYear == null && education.endYear == null) {
            deleteItem(item)
        } else {
            Dialogs.createMessageDialog(
                component.activity,
                StringRes.component_my_profile_user_education_are_you_sure_to_remove_education
            )
                .setPositiveButton(StringRes.ok) { dialog, which ->
                    deleteItem(item)
                }
                .setNegativeButton(StringRes.cancel, null)
                .show()
        }
    }

    private fun deleteItem(item: UserEducationItem) {
        educationItems.remove(item)
        pendingUserProfile.education.remove(item.pendingEducation)
        overallItemCount -= 1
        refreshAdapter()
    }

    /**
     * applies the picked institution to the item that requested the pick
     */
    fun onInstitutionPicked(institution: EntityNode) {
        currentItem?.apply {
            setInstitution(institution)
        }
    }

    /**
     * returns true when all of the items are valid,
     * isValid is called on every item
     */
    fun areAllItemsValid(): Boolean {
        var allValid = true
        // Reads the adapter's rows and does not stop early, so every row updates its error flags.
        for (item in items.adapterItems) {
            if (!item.isValid()) {
                allValid = false
            }
        }
        return allValid
    }

    /**
     * this method should rebuild adapter with the given provided data
     */
    fun rebuild() {
        if (!isEditable) return
        overallItemCount = 0
        footerItems.clear()
        educationItems.clear()
        items.clear()
        // Cleared here because createEducationItem adds each pending education again below.
        pendingUserProfile.education.clear()

        footerItems.add(
            AddEducationItem(::addNewEducation)
        )

        // A blank starter row is added only when the user has no educations, so it never mixes
        // with loaded rows.
        if (addDefaultItem && userInfo().educations.isEmpty()) {
            addNewEducation()
        }

        // Loaded rows take index 0 onward, giving positions 1, 2, 3 and so on.
        userInfo().educations.forEachIndexed { index, item ->
            educationItems.add(
                createEducationItem(
                    index,
                    PendingEducation.Factory.fromUserEducation(item)
                )
            )
            overallItemCount += 1
        }

        refreshAdapter()
    }
}
