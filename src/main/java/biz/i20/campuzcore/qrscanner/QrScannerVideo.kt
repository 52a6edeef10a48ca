package biz.i20.campuzcore.qrscanner

import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.util.extensions.epochSecondToZonedDateTime

import com.google.gson.annotations.SerializedName

import org.threeten.bp.LocalDate

/**
 * Parsed from the videoFiles JSON list; date is in epoch seconds and may be absent.
 */
data class QrScannerVideo(@SerializedName("id")
                          val id : Int,
                          @SerializedName("qrCode")
                          val qrCode : String,
                          @SerializedName("date")
                          private val date : Long?,
                          // to show a personalized message if video is not available for viewing yet
                          // be aware that the video availability is independent of this text
                          @SerializedName("notAvailableForViewing")
                          val notAvailableForViewingText : String?) {

    /**
     * True whenever the qrAvailableAfterDate flag is off or date is null; otherwise the date
     * comparison decides.
     */
    val isAvailable: Boolean
        get() = !(FeatureFlags.isEnabled("qrAvailableAfterDate") && date != null && date.epochSecondToZonedDateTime().toLocalDate() >= LocalDate.now())


}
