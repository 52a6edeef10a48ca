/*
 * Holds one loyalty programme's list item together with its id, unique code and a point count, and
 * passes them between Android components as a Parcelable. The create factory builds the nested
 * list item from an AuthorInfo, and the private creator rebuilds an instance by reading fields in
 * exactly the order writeToParcel writes them. Equality and hashing compare by value across all
 * four fields.
 */
package biz.i20.campuzcore.loyalty.points.model

import android.os.Parcel
import android.os.Parcelable
import biz.i20.campuzcore.loyalty.list.LoyaltyListVm
import biz.i20.campuzcore.paging.appContext
import biz.i20.data.database.`object`.wrapper.AuthorInfo

class LoyaltyPointsVm(
    val listLoyaltyVm: LoyaltyListVm,
    val loyaltyId: Int,
    val uniqueCode:String,
    val points : Int
):Parcelable{
    companion object{
        /**
         * Builds the nested list item from the AuthorInfo using the application context and copies
         * the AuthorInfo's id and uniqueCode. Only the point count comes from the caller.
         */
        fun create(
            loyalty:AuthorInfo,
            points:Int
        ):LoyaltyPointsVm{
            val listItem = LoyaltyListVm.create(appContext(),loyalty)
            return LoyaltyPointsVm(listItem,loyalty.id,loyalty.uniqueCode,points)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<LoyaltyPointsVm> = LoyaltyPointsVmCreator()
    }

    private class LoyaltyPointsVmCreator : Parcelable.Creator<LoyaltyPointsVm>{
        override fun createFromParcel(source: Parcel): LoyaltyPointsVm {
            // The nested list item is read first through its own CREATOR, then id, code and
            // points, matching the write order. Any change to writeToParcel must be mirrored here.
            return LoyaltyPointsVm(
                listLoyaltyVm = LoyaltyListVm.CREATOR.createFromParcel(source),
                loyaltyId = source.readInt(),
                uniqueCode = source.readString()!!,
                points = source.readInt()
            )
        }

        override fun newArray(size: Int): Array<LoyaltyPointsVm?> {
            return Array(size){null}
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is LoyaltyPointsVm) return false

        if(listLoyaltyVm != other.listLoyaltyVm) return false
        if(loyaltyId != other.loyaltyId) return false
        if(uniqueCode != other.uniqueCode) return false
        if(points != other.points) return false

        return true
    }

    /**
     * This combines the same four fields that equals compares, so equal instances get equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = listLoyaltyVm.hashCode()
        result = 31 * result + loyaltyId
        result = 31 * result + uniqueCode.hashCode()
        result = 31 * result + points
        return result
    }

    override fun toString(): String {
        return "LoyaltyPointsVm(listLoyaltyVm=$listLoyaltyVm, loyaltyId=$loyaltyId, uniqueCode=$uniqueCode, points=$points)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The nested item is written inline without a class marker, which is why createFromParcel
        // calls LoyaltyListVm.CREATOR directly instead of a generic readParcelable.
        listLoyaltyVm.writeToParcel(dest,flags)
        dest.writeInt(loyaltyId)
        dest.writeString(uniqueCode)
        dest.writeInt(points)
    }

}
