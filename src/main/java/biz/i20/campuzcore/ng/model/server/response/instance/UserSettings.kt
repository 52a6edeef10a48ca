/*
 * Gson-mapped user settings: a special-field-order flag and a list of field config items read from
 * the "fieldsSettings" key. Both are private, so other code sees them only through equality,
 * hashing and the string form.
 */
package biz.i20.campuzcore.ng.model.server.response.instance

import biz.i20.campuzcore.attach.menu.config.ConfigItem
import com.google.gson.annotations.SerializedName

class UserSettings(
    @SerializedName("useSpecialFieldOrder")
    private val useSpecialFieldOrder:Boolean = false,
    @SerializedName("fieldsSettings")
    private val fieldSettings : List<ConfigItem> = listOf()
    ){

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserSettings) return false

        if (useSpecialFieldOrder != other.useSpecialFieldOrder) return false
        if (fieldSettings != other.fieldSettings) return false

        return true
    }

    override fun hashCode(): Int {
        // Example: true with an empty list gives 31 * 1 + 1 = 32.
        var result = if (useSpecialFieldOrder) 1 else 0
        result = 31 * result + fieldSettings.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserSettings(useSpecialFieldOrder=$useSpecialFieldOrder, fieldSettings=$fieldSettings)"
    }


}
