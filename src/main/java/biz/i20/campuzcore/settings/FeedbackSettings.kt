/*
 * Gson model of a feedback entry: an id, a title, a list of start and end date pairs, a quiz
 * number and a type, all read from JSON.
 */
package biz.i20.campuzcore.settings

import com.google.gson.annotations.SerializedName

data class FeedbackSettings(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("dates")
    val dates: List<DateRange>,
    @SerializedName("quiz")
    val quiz: Int,
    @SerializedName("type")
    val type: FeedbackType
) {
    enum class FeedbackType {
        @SerializedName("default")
        DEFAULT,

        /**
         * The JSON value closable maps to ALL.
         */
        @SerializedName("closable")
        ALL
    }

    class DateRange(
        @SerializedName("dateStart")
        val dateStart: Long,
        @SerializedName("dateEnd")
        val dateEnd: Long
    )
}
