/*
 * Option item for restricting a push to roles. showPush loads the push's role ids into the
 * selection and locks the option when any of them match. goPickValue lets the user repick through
 * RolePickerDialog, and onPushSaved writes the selection's ids back to the push.
 */
package biz.i20.campuzcore.ng.engine.component.pushworkshop.pages.addressee.options.roles

import androidx.appcompat.app.AppCompatActivity
import app.subscription.addTo
import biz.i20.campuzcore.R
import biz.i20.campuzcore.ng.engine.component.pushworkshop.PushSummaryFormatter
import biz.i20.campuzcore.ng.engine.component.pushworkshop.option.addressee.AddresseeFragment
import biz.i20.campuzcore.ng.engine.component.pushworkshop.pages.addressee.options.PushOptionItem
import biz.i20.campuzcore.push.dto.PushDetailed
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.data.ng.model.server.SettingsRole
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class RolesPushItem(parent: AddresseeFragment) : PushOptionItem(parent) {

    private val allRoles = SettingsManager.get().roles
    private var selectedRoles = emptyList<SettingsRole>()

    override fun onPushSaved(push: PushDetailed) {
        push.rids = selectedRoles.map(SettingsRole::id)
    }

    override fun clearSelection() {
        selectedRoles = mutableListOf()
    }

    /**
     * Falls back to the not-selected label when the formatter returns null.
     */
    override fun buildSummary(): CharSequence {
        return PushSummaryFormatter.joinRoleNames(selectedRoles)
                ?: notSelectedText
    }

    override fun showPush(push: PushDetailed) {
        val rids = push.rids
        // Ids without a matching settings role are ignored; an empty result leaves the option
        // unlocked.
        selectedRoles = allRoles.filter { role -> rids.contains(role.roleId) }
        setLocked(selectedRoles.isNotEmpty())
    }

    override fun goPickValue() {
        val dialogTitle = parent.getString(title)

        // The current selection is preselected; a successful pick replaces it and tells parent the
        // option is complete, while errors are only logged.
        RolePickerDialog.pick(parent.activity as AppCompatActivity, dialogTitle, selectedRoles)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(this::onRolesSelected)
                .subscribe({}, Timber::e)
                .addTo(parent)
    }

    private fun onRolesSelected(roles: List<SettingsRole>) {
        selectedRoles = roles
        parent.completeOption(this)
    }

    override val title = R.string.with_roles

    override fun hasSelection(): Boolean {
        return selectedRoles.isNotEmpty()
    }
}
