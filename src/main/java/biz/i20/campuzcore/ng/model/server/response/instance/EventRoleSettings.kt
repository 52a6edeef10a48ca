/*
 * Carries one role id from event settings, 0 by default.
 */
package biz.i20.campuzcore.ng.model.server.response.instance

import com.google.gson.annotations.SerializedName

data class EventRoleSettings(
    @SerializedName("roleId")
    val roleId: Int = 0
)
