/*
 * Closed result type of the role picker: NoRoleChoice or RolesChosen.
 */
package biz.i20.campuzcore.ng.engine.component.pushworkshop.pages.addressee.options.roles

sealed class RoleChoice
