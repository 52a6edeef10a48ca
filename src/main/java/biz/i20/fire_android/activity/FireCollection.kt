/*
 * Describes a fire collection returned by the API, with counts, texts, metadata and thumbnails,
 * and carries it between Android components as a Parcelable. writeToParcel writes the constructor
 * fields in declaration order and ends with the thumbnail count and each thumbnail.
 * FireCollectionCreator reads them back in that same order. viewCount is @Transient and sits
 * outside the constructor, so it is neither parceled nor read or written by Gson, which skips
 * transient fields by default. pickThumbnail chooses a thumbnail for the current screen from the
 * listed thumbnails plus the main one.
 */
package biz.i20.fire_android.activity

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import ui.viewext.FabHelper as KeyboardUtils

class FireCollection(

        @SerializedName("fires_count")
        var firesCount: Int = 0,

        @SerializedName("fire_authors_count")
        var fireAuthorsCount: Int = 0,

        /**
         * Title of the fire collection
         */
        @SerializedName("title")
        val title: String = "",

        @SerializedName("description")
        val description: String = "",

        @SerializedName("speaker_id")
        val speakerId: Int = 0,

        @SerializedName("thumbnail_url")
        val thumbnailUrl: String = "",

        @SerializedName("thumbnail_width")
        val thumbnailWidth: Int = 0,

        @SerializedName("thumbnail_height")
        val thumbnailHeight: Int = 0,

        /**
         * Title of the page to which the fire collection belongs
         */
        @SerializedName("page_title")
        val pageTitle: String = "",

        @SerializedName("metatag_title")
        val metatagTitle: String = "",

        @SerializedName("metatag_description")
        val metatagDescription: String = "",

        @SerializedName("NPS")
        val nps: String = "",

        @SerializedName("thumbnails")
        val thumbnails: List<Thumbnail> = ArrayList()

) : Parcelable {

    /**
     * Views of the act counted on this device: the act player adds one when playback starts.
     */
    @Transient
    var viewCount: Int = 0

    /**
     * Returns the narrowest thumbnail whose height is greater
     * or equal to the screen width, or the widest one if none is
     */
    fun pickThumbnail(context: Context): Thumbnail {

        // Only the x coordinate of the screen size is used as the threshold.
        val screenWidth = KeyboardUtils.getScreenSize(context).x

        val allThumbnails = ArrayList<Thumbnail>()
        allThumbnails.addAll(thumbnails)
        // Adding the main thumbnail means the list never reaches reduce empty, since reduce throws
        // on an empty collection.
        allThumbnails.add(Thumbnail(thumbnailUrl, thumbnailHeight, thumbnailWidth))
        allThumbnails.sortWith(ThumbnailWidthComparator())

        // The list is sorted by ascending width. Once acc has a height at or above the screen
        // width it is kept, and otherwise each step moves on to the next thumbnail, so the last
        // (widest) one is the result if none qualifies. Example with widths 320, 640, 1080,
        // heights 200, 400, 800 and screen width 360: 320 has height 200 < 360 so the step moves
        // to 640, and 640 has height 400 ≥ 360 so it is kept and returned.
        return allThumbnails.reduce { acc, thumbnail ->
            if (acc.height >= screenWidth) {
                return@reduce acc
            }
            thumbnail
        }
    }

    /**
     * Orders by width only, ascending. sortWith is stable, so thumbnails of equal width keep their
     * list order.
     */
    private class ThumbnailWidthComparator : Comparator<Thumbnail> {
        override fun compare(o1: Thumbnail, o2: Thumbnail): Int {
            return o1.width.compareTo(o2.width)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(firesCount)
        out.writeInt(fireAuthorsCount)
        out.writeString(title)
        out.writeString(description)
        out.writeInt(speakerId)
        out.writeString(thumbnailUrl)
        out.writeInt(thumbnailWidth)
        out.writeInt(thumbnailHeight)
        out.writeString(pageTitle)
        out.writeString(metatagTitle)
        out.writeString(metatagDescription)
        out.writeString(nps)
        // The count goes first so the creator knows how many thumbnails to read back.
        out.writeInt(thumbnails.size)
        for (i in thumbnails.indices) {
            thumbnails[i].writeToParcel(out, flags)
        }
    }

    private class FireCollectionCreator : Parcelable.Creator<FireCollection> {
        override fun createFromParcel(`in`: Parcel): FireCollection {
            // The strings were written from non-null vals, so each readString is expected to be
            // non-null and the !! throws if it is not. The range 1..n is empty when n is 0, which
            // gives an empty list; for n = 3 it reads three thumbnails.
            return FireCollection(
                    `in`.readInt(),
                    `in`.readInt(),
                    `in`.readString()!!,
                    `in`.readString()!!,
                    `in`.readInt(),
                    `in`.readString()!!,
                    `in`.readInt(),
                    `in`.readInt(),
                    `in`.readString()!!,
                    `in`.readString()!!,
                    `in`.readString()!!,
                    `in`.readString()!!,
                    (1..`in`.readInt()).map { Thumbnail.CREATOR.createFromParcel(`in`) }
            )
        }

        override fun newArray(size: Int): Array<FireCollection?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<FireCollection> = FireCollectionCreator()
    }
}
