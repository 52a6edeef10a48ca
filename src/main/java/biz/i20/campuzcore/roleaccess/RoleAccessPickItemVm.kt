/*
 * Immutable row data: a role id and the text shown for it.
 */
package biz.i20.campuzcore.roleaccess

data class RoleAccessPickItemVm(val id:Int, val title:String)
