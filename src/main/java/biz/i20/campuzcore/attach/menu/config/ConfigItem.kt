package biz.i20.campuzcore.attach.menu.config

import com.google.gson.annotations.SerializedName

/**
 * One field of the server's profile form settings: the field name, the setting key of its label
 * and the default value, whether it is shown and required, and its extra entries.
 */
class ConfigItem(
    @SerializedName("name") var name: String,
    @SerializedName("settingKey") val settingKey: String,
    @SerializedName("defaultValue") val defaultValue: String?,
) {
    @SerializedName("enabled")
    val enabled: Boolean = true

    @SerializedName("required")
    val required: Boolean = false

    @SerializedName("entries")
    val entries: MutableList<Entry> = mutableListOf()

    class Entry(@SerializedName("name") val name: String) {
        companion object {
            fun rolesEntry() = Entry("roles")
        }
    }
}
