/*
 * Shows and edits the role part of the shared access model in one picker row. bind renders the
 * model's current roles, converted to a role choice, and makes the row open a role dialog. The
 * dialog result is written into the model through the parent's modify and then rendered from the
 * choice itself. A choice is either all roles or an explicit list, shown as a natural-language
 * enumeration.
 */
package biz.i20.campuzcore.accesspicker

import biz.i20.data.ng.model.server.SettingsRole
import app.subscription.Trackable
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.databinding.AccessRowBinding
import biz.i20.campuzcore.ng.engine.component.pushworkshop.pages.addressee.options.roles.NoRoleChoice
import biz.i20.campuzcore.ng.engine.component.pushworkshop.pages.addressee.options.roles.RoleChoice
import biz.i20.campuzcore.ng.engine.component.pushworkshop.pages.addressee.options.roles.RoleChoiceDialog
import biz.i20.campuzcore.ng.engine.component.pushworkshop.pages.addressee.options.roles.RolesChosen
import biz.i20.campuzcore.paging.contextOf
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.util.RoleUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

internal class RoleAccessController(
    private val parent: PickAccessView,
    private val model: RolePickerAccessModel
) : Trackable by parent {
    private var binding: AccessRowBinding? = null
    private val roleChoices = SettingsManager.getInstance().roleChoices


    fun bind(binding: AccessRowBinding) {
        this.binding = binding
        binding.title.text = binding.contextOf().getString(StringRes.pick_access_by_role_title)
        applyRoleSelection(model.roles.toFilter())
        binding.root.setOnClickListener { openRolePicker() }
    }

    /**
     * Choices of any other RoleChoice type leave the row text unchanged.
     */
    private fun applyRoleSelection(roleChoice: RoleChoice) {
        if (roleChoice is NoRoleChoice) {
            this.showAllRoles(roleChoice)
        } else if (roleChoice is RolesChosen) {
            this.showSelectedRoles(roleChoice)
        }
    }

    private fun showAllRoles(choice: NoRoleChoice) {
        binding?.value?.text = parent.getStringRes(StringRes.all_roles)
    }

    // Joins the role names as "a, b and c", capitalized.
    private fun showSelectedRoles(choice: RolesChosen) {
        val roles = choice.roles
        val rolesSize = roles.size
        val context = parent.getCurrentActivity()
        fun translateRole(roles: SettingsRole) = RoleUtils.translate(roles).toLowerCase()

        // Only the branch for two or more roles capitalizes. For example, [A, B, C] gives "a, b"
        // and "c", joined with the localized and as "A, b and c"; a single role stays lowercase.
        val text = when(rolesSize) {
            0 -> context.getString(StringRes.not_selected)
            1 -> translateRole(roles[0])
            else -> {
                val and = context.getString(StringRes.and)
                val firstRoles =  roles
                        .take(rolesSize - 1)
                        .joinToString(transform = ::translateRole, separator = ", ")
                val lastRole = translateRole(roles.last())
                listOf(firstRoles, lastRole)
                    .joinToString(separator = " $and ")
                    .capitalize()
            }
        }
        binding?.value?.text = text
    }

    private fun openRolePicker() {
        // Results are observed on the main thread because they update the row's view. Errors are
        // only logged, and the subscription is tracked through the Trackable delegated to the
        // parent.
        RoleChoiceDialog.create(parent.getCurrentActivity(), model.roles)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(::onRolesSelected)
            .subscribe({}) { Timber.e(it) }
            .let(::track)
    }

    private fun onRolesSelected(choice: RoleChoice) {
        parent.modify {
            // All-roles is stored as the allRoles flag, and an explicit choice as the list of role
            // ids.
            it.roles = when (choice) {
                is NoRoleChoice -> RolePickerAccessModelRoles(allRoles = true)
                is RolesChosen -> RolePickerAccessModelRoles(
                    roles = choice.roles.map { it.id }
                )
            }
        }
        applyRoleSelection(choice)
    }
}
