/*
 * Picker result carrying the roles ticked when confirming.
 */
package biz.i20.campuzcore.ng.engine.component.pushworkshop.pages.addressee.options.roles

import biz.i20.data.ng.model.server.SettingsRole

class RolesChosen(
        val roles: List<SettingsRole>
) : RoleChoice()
