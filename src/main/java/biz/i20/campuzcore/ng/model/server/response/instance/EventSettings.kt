/*
 * Holds per-role event settings from the rolesSettings key, empty by default.
 */
package biz.i20.campuzcore.ng.model.server.response.instance

import com.google.gson.annotations.SerializedName

data class EventSettings(
    @SerializedName("rolesSettings")
    val roleSettings: List<EventRoleSettings> = ArrayList()
)
