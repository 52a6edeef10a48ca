/*
 * Holds one playable track (its id, title and url) so that a list of tracks can be passed through
 * a Bundle. writeToParcel and createFromParcel must keep the same field order: int id, then title,
 * then url.
 */
package biz.i20.campuzcore.ui.activity.screen.audio

import android.os.Parcel
import android.os.Parcelable

/**
 * Unified Audio Track data type
 */
data class AudioPlayerTrack(
        private val id: Int,
        private val title: String,
        private val url: String,
) : Parcelable {

    /**
     * Get audio id
     */
    fun getTrackId(): Int = id

    /**
     * Get title
     */
    fun getTitle(): String = title

    /**
     * Get url
     */
    fun getUrl() = url

    companion object CREATOR : Parcelable.Creator<AudioPlayerTrack> {
        override fun createFromParcel(parcel: Parcel): AudioPlayerTrack {
            // The title and url are non-null Strings when written, so reading them back with !!
            // succeeds for a parcel written by writeToParcel.
            return AudioPlayerTrack(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AudioPlayerTrack?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(title)
        out.writeString(url)
    }
}
