package biz.i20.data.ng.model.server

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A user role (or relation type) from the instance settings: its id, name, label and setting keys.
 */
data class SettingsRole(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("label") val label: String = "",
    @SerializedName("key") val key: String? = null,
    @SerializedName("machineName") val machineName: String? = null,
    /** The id of the role group the role belongs to; an access rule may name the group instead. */
    @SerializedName("groupId") val groupId: Int = 0,
) : Parcelable {

    /** The role's id, as push addressees and access rules name it. */
    val roleId: Int
        get() = id

    /** The role's id, as a user's options (role entities) carry it. */
    val value: Int
        get() = id

    /** The name shown for the role: its label, else its name. */
    override fun toString(): String = label.ifBlank { name }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        out.writeString(label)
        out.writeString(key)
        out.writeString(machineName)
        out.writeInt(groupId)
    }

    companion object CREATOR : Parcelable.Creator<SettingsRole> {
        override fun createFromParcel(parcel: Parcel): SettingsRole = SettingsRole(
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
        )

        override fun newArray(size: Int): Array<SettingsRole?> = arrayOfNulls(size)
    }
}
