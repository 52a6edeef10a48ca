/*
 * Describes a role selection as explicit role ids or an all-roles flag, and turns it into a
 * RoleChoice filter backed by the roles known to SettingsManager.
 */
package biz.i20.campuzcore.accesspicker

import biz.i20.campuzcore.ng.engine.component.pushworkshop.pages.addressee.options.roles.NoRoleChoice
import biz.i20.campuzcore.ng.engine.component.pushworkshop.pages.addressee.options.roles.RoleChoice
import biz.i20.campuzcore.ng.engine.component.pushworkshop.pages.addressee.options.roles.RolesChosen
import biz.i20.campuzcore.settings.SettingsManager

data class RolePickerAccessModelRoles(
    val roles : List<Int> = ArrayList(),
    val allRoles : Boolean = false
) {
    fun hasAnyRole() = roles.isNotEmpty() || allRoles

    fun toFilter(): RoleChoice {
        // The flag takes precedence, so any listed ids are ignored when allRoles is true.
        if(allRoles) return NoRoleChoice

        // Ids missing from settings are dropped. For example, roles [5, 9] with only role 5 in
        // settings yields a single chosen role.
        val allSettingsRoles = SettingsManager.getInstance().settingsRoles
                .filter {
                    it.id in roles
                }

        return RolesChosen(allSettingsRoles)

    }
}
