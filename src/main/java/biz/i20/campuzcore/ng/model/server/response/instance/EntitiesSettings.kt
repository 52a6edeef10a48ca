/*
 * Groups meeting and user settings, each defaulting to a new settings object; getMeeting returns
 * meetingSettings unchanged.
 */
package biz.i20.campuzcore.ng.model.server.response.instance

import com.google.gson.annotations.SerializedName

data class EntitiesSettings(
    @SerializedName("meeting")
    val meetingSettings: MeetingSettings = MeetingSettings(),

    @SerializedName("user")
    val userSettings: UserSettings = UserSettings(),
) {
    fun getMeeting(): MeetingSettings = meetingSettings
}
