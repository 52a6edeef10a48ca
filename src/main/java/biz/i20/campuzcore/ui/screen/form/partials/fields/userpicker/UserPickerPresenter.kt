/*
 * Keeps a form field's list of chosen users in step with a picker dialog and the view. On bind it
 * wires the add button and builds item presenters for the initial ids. The dialog returns the full
 * chosen set, which is diffed against the current items so only changed users are removed or
 * added. A cancel on one item removes just that user. After either path, selectionListener
 * receives the new id set.
 */
package biz.i20.campuzcore.ui.screen.form.partials.fields.userpicker

import androidx.appcompat.app.AppCompatActivity
import app.realm.repository.EntityRepository
import biz.i20.campuzcore.ui.screen.form.partials.fields.userpicker.item.UserItemPresenter
import biz.i20.campuzcore.view.EventAdapter
import biz.i20.campuzcore.userpicker.reltype.UserPickerDialog
import biz.i20.data.database.education.UserProfile

class UserPickerPresenter(
    private val activity: AppCompatActivity,
    private val initialParticipants: List<Int>
): EventAdapter<UserPickerView>(UserPickerView) {

    private val selectedModules = ArrayList<UserItemPresenter>()
    var selectionListener: (Set<Int>) -> Unit = {}

    override fun bind(view: UserPickerView) {
        super.bind(view)
        view.onAddClick  = ::onAddClick
        addUsers(initialParticipants)
    }



    private fun onUsersSelected(selected: Set<Int>) {
        // Example: current ids [1, 2] and selected {2, 3} remove 1 and add 3, while user 2's item
        // and view stay untouched.
        val current = selectedModules.map { it.user.id }
        removeModules(current - selected) // remove ids that are only in current
        addUsers(selected - current) // add ids that are selected but not in current
        // The listener gets the set exactly as the dialog returned it, not a set rebuilt from the
        // modules.
        selectionListener(selected)
    }

    private fun removeModules(ids: Iterable<Int>) {
        val removed = selectedModules
            .filter { ids.contains(it.user.id) }
        selectedModules.removeAll(removed)
        getView()?.removeModules(removed)
    }

    private fun addUsers(ids: Collection<Int>) {
        val entities = EntityRepository()
            .findAllModelsByTypeAndIds("user", ids)
        val users = entities.map(::UserProfile)
        val items = users
            .map(this::createModule)
        // The list is updated even when no view is bound, so it stays the record of the chosen
        // users.
        selectedModules += items
        getView()?.addModules(items)
    }

    private fun createModule(user: UserProfile): UserItemPresenter {
        val item = UserItemPresenter(user)
        // The closure captures this user's id, so a cancel removes only that user.
        item.onCancel = { removeUser(user.id) }
        return item
    }

    private fun onAddClick() {
        UserPickerDialog
            .newInstance(ArrayList(selectedModules.map { it.user.id }), ::onUsersSelected)
            .show(activity.supportFragmentManager, null)
    }

    private fun removeUser(id: Int) {
        removeModules(listOf(id))
        // Here the set is rebuilt from the remaining modules, because no dialog result exists for
        // a single cancel.
        selectionListener(selectedModules.map { it.user.id }.toSet())
    }
}
