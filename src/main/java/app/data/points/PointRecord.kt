package app.data.points

import com.google.gson.annotations.SerializedName

/**
 * One points transaction of a user: the points given in a category (its tid), with the entries
 * they are made of.
 */
data class PointRecord(
        @SerializedName("tid") val categoryId: Int = 0,
        @SerializedName("points") val points: Int = 0,
        @SerializedName("entries") val entries: List<PointRecordEntry>? = null
) {
    val tid: Int get() = categoryId

    /**
     * A part of a transaction, e.g. points given by one loyalty programme.
     */
    data class PointRecordEntry(
            @SerializedName("type") val type: String? = null,
            @SerializedName("loyaltyId") val loyaltyId: Int = 0,
            @SerializedName("points") val points: Int = 0
    )
}
