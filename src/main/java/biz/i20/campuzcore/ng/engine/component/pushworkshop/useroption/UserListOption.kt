/*
 * This is an addressee option whose value is a list of user ids chosen in a picker dialog.
 * showPush loads the ids from the push and calls setLocked with whether any are present.
 * onPushSaved writes the current list back. goPickValue opens an editable picker or a read-only
 * one, depending on the parent fragment. A confirmed pick replaces the list and reports the option
 * to the parent through completeOption.
 */
package biz.i20.campuzcore.ng.engine.component.pushworkshop.useroption

import biz.i20.campuzcore.R
import biz.i20.campuzcore.push.dto.PushDetailed
import biz.i20.campuzcore.ng.engine.component.pushworkshop.PushSummaryFormatter
import biz.i20.campuzcore.ng.engine.component.pushworkshop.option.addressee.AddresseeFragment
import biz.i20.campuzcore.ng.engine.component.pushworkshop.pages.addressee.options.PushOptionItem
import biz.i20.campuzcore.userpicker.reltype.UserPickerDialog

class UserListOption(parent: AddresseeFragment) : PushOptionItem(parent) {

    override val title: Int = R.string.select_from_list

    private var selectedUserIds: List<Int> = ArrayList()

    override fun showPush(push: PushDetailed) {
        this.selectedUserIds = push.uids
        setLocked(this.selectedUserIds.isNotEmpty())
    }

    override fun onPushSaved(push: PushDetailed) {
        push.uids = selectedUserIds
    }

    override fun clearSelection() {
        selectedUserIds = ArrayList()
    }

    override fun buildSummary(): CharSequence {
        // When the formatter returns null, the summary shows notSelectedText instead.
        return PushSummaryFormatter.formatAddresseesCount(selectedUserIds) ?: notSelectedText
    }

    override fun hasSelection(): Boolean = selectedUserIds.isNotEmpty()

    override fun goPickValue() {
        val d =  if (parent.isEditable()) {
            // The dialog gets a copy of the list, so it never holds this option's own list. Only
            // the editable variant gets a callback.
            UserPickerDialog.newInstance(ArrayList(selectedUserIds)) {
                this.onUsersSelected(it)
            }
        } else {
            UserPickerDialog.newReadOnlyInstance(ArrayList(selectedUserIds))
        }
        d.show(parent.activity!!.supportFragmentManager, null)
    }

    private fun onUsersSelected(users: Set<Int>) {
        // The picker returns a Set, so the stored list has no duplicates. Its order follows the
        // set's iteration order.
        this.selectedUserIds = users.toList()
        parent.completeOption(this)
    }

}
