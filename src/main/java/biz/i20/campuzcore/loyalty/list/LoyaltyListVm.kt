package biz.i20.campuzcore.loyalty.list

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import biz.i20.campuzcore.R
import biz.i20.data.database.`object`.wrapper.AuthorInfo

/**
 * What a loyalty card shows: its title and the code its QR image encodes.
 */
data class LoyaltyListVm(
    val loyaltyId: Int,
    val title: String,
    val uniqueCode: String
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(loyaltyId)
        dest.writeString(title)
        dest.writeString(uniqueCode)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * A card without a name is titled with the generic card title.
         */
        fun create(ctx: Context, loyalty: AuthorInfo) = LoyaltyListVm(
            loyalty.id,
            loyalty.name.ifBlank { ctx.getString(R.string.loyalty_card_title) },
            loyalty.uniqueCode
        )

        @JvmField
        val CREATOR: Parcelable.Creator<LoyaltyListVm> = object : Parcelable.Creator<LoyaltyListVm> {
            override fun createFromParcel(source: Parcel) =
                LoyaltyListVm(source.readInt(), source.readString().orEmpty(), source.readString().orEmpty())

            override fun newArray(size: Int): Array<LoyaltyListVm?> = arrayOfNulls(size)
        }
    }
}
