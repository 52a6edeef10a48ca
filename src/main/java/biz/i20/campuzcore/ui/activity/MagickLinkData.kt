/*
 * Carries the code, verification token and optional instance taken from a link URI, and passes
 * through an Intent as a Parcelable. parse builds it from query parameters, and the write order in
 * writeToParcel must match the read order in CREATOR.
 */
package biz.i20.campuzcore.ui.activity

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class MagickLinkData(
    val code: String,
    val verificationToken: String,
    val instance: String?
): Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(code)
        out.writeString(verificationToken)
        // Instance may be null; it is written as is and read back without a non-null assertion.
        out.writeString(instance)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MagickLinkData) return false

        if (code != other.code) return false
        if (verificationToken != other.verificationToken) return false
        if (instance != other.instance) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + verificationToken.hashCode()
        // A null instance adds 0, so equal objects always hash equally.
        result = 31 * result + (instance?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MagickLinkData(code=$code, verificationToken=$verificationToken, instance=$instance)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MagickLinkData> {
            override fun createFromParcel(parcel: Parcel): MagickLinkData {
                // Reads follow the write order exactly; code and token are asserted non-null
                // because parse rejects blank values.
                return MagickLinkData(
                    code = parcel.readString()!!,
                    verificationToken = parcel.readString()!!,
                    instance = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<MagickLinkData?> {
                return arrayOfNulls(size)
            }
        }

        fun parse(uri: Uri?): MagickLinkData? {
            val code = uri?.getQueryParameter("code")
            val verificationToken = uri?.getQueryParameter("verificationToken")
            val instance = uri?.getQueryParameter("instance")

            // For example, a URI with code=abc but no verificationToken gives null, while a
            // missing instance is allowed and stays null; a null uri also gives null.
            if (code.isNullOrBlank() || verificationToken.isNullOrBlank()) {
                return null
            }

            return MagickLinkData(code = code, verificationToken = verificationToken, instance = instance)
        }
    }
}
