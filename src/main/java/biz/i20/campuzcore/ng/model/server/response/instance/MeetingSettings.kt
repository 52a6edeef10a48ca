/*
 * Describes a meeting form's setup: the default slot length, whether a special field order
 * applies, per-field configuration and the selectable meeting types. The getters return the stored
 * fields unchanged. defaultMeetingTimeSlot stays null when no value is given, so callers must
 * handle a missing length.
 */
package biz.i20.campuzcore.ng.model.server.response.instance

import biz.i20.campuzcore.attach.menu.config.ConfigItem
import com.google.gson.annotations.SerializedName

data class MeetingSettings(
    @field:SerializedName("defaultMeetingTimeSlot")
    val defaultMeetingTimeSlot: Int? = null,
    @SerializedName("useSpecialFieldOrder")
    val useSpecialFieldOrder: Boolean = false,
    @SerializedName("fieldsSettings")
    val fieldSettings: List<ConfigItem> = emptyList(),
    @SerializedName("meetingTypes")
    val meetingTypes : List<MeetingType> = emptyList()
) {
    /** The meeting length the form starts with, in minutes. */
    fun getDurationMinutes(): Int? = defaultMeetingTimeSlot

    /** The meeting themes the form offers. */
    fun getThemes(): List<MeetingType> = meetingTypes

    data class MeetingType(
        @SerializedName("machineName")
        val machineName: String,
        @SerializedName("name")
        val name: String
    ){
        /**
         * The id is the machineName, so two types with the same machineName share an id.
         */
        val id: String get() = machineName
    }
}
