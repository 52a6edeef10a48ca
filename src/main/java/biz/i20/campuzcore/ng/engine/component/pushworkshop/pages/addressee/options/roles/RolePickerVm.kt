/*
 * Builds the role picker view: a checkbox that turns a role restriction on or off, and a choice
 * list of all roles from settings. createView inflates and binds both and shows the list only if
 * the restriction starts on. attach must be called after createView; it lets checkbox changes show
 * or hide the list and wires the confirm button to report a RoleChoice.
 */
package biz.i20.campuzcore.ng.engine.component.pushworkshop.pages.addressee.options.roles

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.accesspicker.RolePickerAccessModelRoles
import biz.i20.campuzcore.databinding.RolePickerBinding
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.view.choice.ChoiceVm
import biz.i20.data.ng.model.server.SettingsRole

class RolePickerVm(
        private val available: Boolean,
        private val rolesVm: CheckboxVm,
        private val choiceVm: ChoiceVm<SettingsRole>,
        private val onRolePicked: (RoleChoice) -> Unit) {

    private lateinit var binding: RolePickerBinding

    private fun onRoleSelectAvailabilityChanged(isChecked: Boolean) {
        setDividerVisible(isChecked)
    }

    /**
     * Shows or hides the divider and the role choice list together.
     */
    private fun setDividerVisible(visible: Boolean) {
        binding.divider.setVisibleOrGone(visible)
        binding.choices.choices.setVisibleOrGone(visible)
    }

    private fun notifyRolePicked() {
        // An unchecked box yields NoRoleChoice whatever is ticked in the list; a checked box
        // yields RolesChosen with the list's current selection.
        val result: RoleChoice =
                if (rolesVm.isChecked) RolesChosen(choiceVm.selectedItems)
                else NoRoleChoice

        onRolePicked(result)
    }

    fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DataBindingUtil.inflate<RolePickerBinding>(inflater, R.layout.view_role_picker, container, false)
        binding.apply {
            rolesVm.bind(allRolesController)
            choiceVm.bind(choices)
        }
        setDividerVisible(available)

        return binding.root
    }

    fun attach() {
        rolesVm.onCheckedChange = this::onRoleSelectAvailabilityChanged
        binding.btnConfirm.setOnClickListener { notifyRolePicked() }

    }

    companion object {
        /**
         * Keeps the settings roles whose id is in selectedRolesIds, so unknown ids are dropped;
         * e.g. ids [2, 9] with roles 1, 2 and 3 preselects role 2 only.
         */
        private fun buildChoices(selectedRolesIds: List<Int>): ChoiceVm<SettingsRole> {
            val allRoles = SettingsManager.get().roles
            val selectedRoles = allRoles.filter { selectedRolesIds.contains(it.id) }

            return ChoiceVm(allRoles, selectedRoles)
        }

        /**
         * Creates a [RolePickerVm] with the selected roles
         * assigned to an access
         */
        fun newInstance(roles: RolePickerAccessModelRoles, onRolePicked: (RoleChoice) -> Unit): RolePickerVm {
            // The restriction starts on only when the access is not open to all roles: allRoles
            // true gives an unchecked box and a hidden list, and confirming then yields
            // NoRoleChoice.
            return create(!roles.allRoles, roles.roles, onRolePicked)
        }

        /**
         * Creates a [RolePickerVm] with the selected roles
         *
         * @param selectedRolesIds serves as preselected user choice
         */
        fun create(available: Boolean, selectedRolesIds: List<Int>, onRolePicked: (RoleChoice) -> Unit): RolePickerVm {
            val rolesVm = CheckboxVm(available)
            val choiceVm = buildChoices(selectedRolesIds)

            return RolePickerVm(
                    available,
                    rolesVm,
                    choiceVm,
                    onRolePicked
            )
        }
    }
}
