/*
 * Keeps an editable list of selected roles, seeded from initialRoles, and mirrors it into a
 * RoleAccessPickerView. createView must run before onBind or any add or remove, because the view
 * is lateinit. Roles are added through a single-choice dialog that lists only unselected roles,
 * and removed by id from a row's cancel button. Each change calls rolesChangedListener first and
 * then redraws every row.
 */
package biz.i20.campuzcore.roleaccess

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.partials.BaseComponent
import biz.i20.campuzcore.util.SingleChoiceDialog
import biz.i20.data.ng.model.server.SettingsRole

class RoleAccessPicker(parent : BaseObjectComponent,initialRoles : List<SettingsRole>,
                       private val availableRoles: List<SettingsRole>,private val rolesChangedListener :(List<SettingsRole>) -> Unit) : BaseComponent(parent) {
    private lateinit var view: RoleAccessPickerView
    private val selectedRoles = initialRoles.toMutableList()

    override fun createView(ctx: Context, inflater: LayoutInflater, group: ViewGroup?): View {
        view = RoleAccessPickerView.create(ctx,group)
        root = view.containerView
        return root
    }

    override fun onBind(v: View) {
        super.onBind(v)
        view.onAddClick = this::onAddClick
        // Rows report only an id, so the first selected role with that id is removed, and an
        // unknown id does nothing.
        view.onRoleRemoved = {id ->
            selectedRoles.find { it.id == id }
                ?.let(this::removeRole)
        }
        notifyRolesChanged()
    }


    fun onAddClick(){
        // offer only the roles that are not selected yet
        SingleChoiceDialog.create(availableRoles - selectedRoles)
            .setMapper { it.name }
            .setListener { item, _ -> addRole(item) }
            .show(parentComponent.activity.supportFragmentManager,null)
    }

    private fun addRole(item: SettingsRole) {
        selectedRoles.add(item)
        rolesChangedListener(selectedRoles)
        notifyRolesChanged()
    }

    private fun removeRole(item: SettingsRole) {
        selectedRoles.remove(item)
        rolesChangedListener(selectedRoles)
        notifyRolesChanged()
    }

    private fun notifyRolesChanged() {
        val data = selectedRoles.map { RoleAccessPickItemVm(it.id, it.name) }
        // Only the counts are compared, not the contents: with 3 available roles and 3 selected,
        // the add button is hidden.
        val isFull = selectedRoles.size == availableRoles.size
        view.setRoles(data,isFull)
    }
}
