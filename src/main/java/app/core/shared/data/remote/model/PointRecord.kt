package app.core.shared.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Points a user holds in one category (tid), with the transactions behind them.
 */
class PointRecord(
    @SerializedName("points") val points: Int = 0,
    @SerializedName("tid") val categoryId: Int = 0,
    @SerializedName("items") val entries: List<PointRecordEntry>? = null
) {
    val tid: Int get() = categoryId

    val items: List<PointRecordEntry>? get() = entries

    class PointRecordEntry(
        @SerializedName("type") val type: String = "",
        @SerializedName("loyaltyId") val loyaltyId: Int = 0,
        @SerializedName("points") val points: Int = 0
    )
}
