/*
 * Holds the access settings: the operation name, a role selection, and user and group id lists.
 * The whole model is stored in an EntityNode as a Gson JSON string under the key "operation" and
 * read back from it. It can also be flattened into a RolePickerPayload.
 */
package biz.i20.campuzcore.accesspicker

import biz.i20.campuzcore.attach.menu.RolePickerPayload
import biz.i20.campuzcore.util.ZalveroUtils
import biz.i20.data.database.entity.EntityNode

data class RolePickerAccessModel(
    var operation : String? = null,
    var roles : RolePickerAccessModelRoles = RolePickerAccessModelRoles(),
    var users : List<Int> = ArrayList(),
    var groups : List<Int> = ArrayList()

){
    /**
     * Builds the nested roles object from a flat role id list and the allRoles flag.
     */
    constructor(operation: String , roles : List<Int> , users : List<Int> , groups : List<Int>, allRoles : Boolean):this(operation = operation , roles =
    RolePickerAccessModelRoles(
        roles , allRoles
    ), users = users , groups = groups)

    companion object{
        fun fromOperation(operation: String?) = RolePickerAccessModel(operation = operation)

        // The stored string is the whole serialized model, not just the operation name, mirroring
        // toRecord.
        fun fromRecord(e: EntityNode):RolePickerAccessModel{
            val operation  = e.getString("operation")
            return ZalveroUtils.gson.fromJson(operation , RolePickerAccessModel::class.java)
        }
    }

    /**
     * True if any one source grants access. For example, empty lists with allRoles set still give
     * true.
     */
    fun hasAccess() = roles.hasAnyRole() || users.isNotEmpty() || groups.isNotEmpty()

    fun toRecord(): EntityNode {
        val serialized = ZalveroUtils.gson.toJson(this)
        return EntityNode().apply {
            putValue("operation", serialized)
        }
    }

    /**
     * A null operation becomes an empty string here.
     */
    fun toPayload(): RolePickerPayload =RolePickerPayload(
         operation?:"" ,  roles.roles , users, groups , roles.allRoles
    )


}
