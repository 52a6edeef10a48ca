package biz.i20.campuzcore.feature.events.attach.menu

import android.content.Context
import biz.i20.campuzcore.R
import com.google.gson.annotations.SerializedName

/**
 * The words shown under a star rating, one for each number of stars from 1 up.
 */
class RatingLabels(
    @SerializedName("labels")
    private val labels: List<String> = emptyList()
) {
    /**
     * The word for [rating] stars; null for 0 stars or more stars than there are words.
     */
    fun label(rating: Int): String? = labels.getOrNull(rating - 1)

    companion object {
        /**
         * The app's own words, used when the settings bring none.
         */
        fun create(context: Context): RatingLabels =
            RatingLabels(context.resources.getStringArray(R.array.rating_labels).toList())
    }
}
