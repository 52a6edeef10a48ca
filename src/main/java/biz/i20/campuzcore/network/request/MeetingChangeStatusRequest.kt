/*
 * Gson request body that wraps a single MeetingRole under the "status" key.
 */
package biz.i20.campuzcore.network.request

import biz.i20.campuzcore.ng.engine.component.meeting.detail.MeetingRole
import com.google.gson.annotations.SerializedName

data class MeetingChangeStatusRequest(

    @SerializedName("status")
    private val status: MeetingRole

)
