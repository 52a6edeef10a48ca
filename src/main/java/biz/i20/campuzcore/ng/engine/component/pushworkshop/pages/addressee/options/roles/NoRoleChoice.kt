/*
 * Result used when the role restriction is off at confirm.
 */
package biz.i20.campuzcore.ng.engine.component.pushworkshop.pages.addressee.options.roles

object NoRoleChoice : RoleChoice()
