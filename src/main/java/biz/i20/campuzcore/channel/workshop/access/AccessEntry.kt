package biz.i20.campuzcore.channel.workshop.access

import android.content.Context
import app.permission.Permission
import biz.i20.campuzcore.accesspicker.RolePickerAccessModel
import biz.i20.campuzcore.util.ZalveroUtils2

/**
 * One access of the channel as its row shows it: the access and the name of its operation.
 */
class AccessEntry(val access: RolePickerAccessModel, val operationName: String) {

    companion object Factory {
        val factory: Factory get() = this

        fun create(ctx: Context, access: RolePickerAccessModel): AccessEntry =
            AccessEntry(access, ZalveroUtils2.getOperatorName(Permission.fromMachineName(access.operation), ctx))
    }
}
