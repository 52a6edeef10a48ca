/*
 * Java-callable statics that identify the device and project, render a drawable resource into a
 * bitmap, and start email and dial intents. A null activity makes both intent helpers return
 * without doing anything.
 */
package biz.i20.campuzcore.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.core.content.ContextCompat

/**
 * Device and intent helpers shared by the network layer and the screens.
 */
object ZalveroUtil {

    /** The id this device is known by on the server. */
    @JvmStatic
    fun getFingerprint(): String = ZalveroUtils2.getAndroidId()

    @JvmStatic
    fun appIs(projectName: String): Boolean = ZalveroUtils2.isCurrentProject(projectName)

    @JvmStatic
    fun getBitmapFromDrawable(context: Context, resourceId: Int): Bitmap {
        // Resource ids that do not resolve to a drawable fail here with IllegalArgumentException.
        val drawable = ContextCompat.getDrawable(context, resourceId)
            ?: throw IllegalArgumentException("No drawable $resourceId")
        // Drawables with no intrinsic size report -1, and `createBitmap` rejects sizes below 1, so
        // such a drawable is rendered into a 1x1 bitmap.
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth.coerceAtLeast(1),
            drawable.intrinsicHeight.coerceAtLeast(1),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // The bounds must be set before `draw`, or the drawable paints nothing. Here they cover
        // the whole bitmap.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    @JvmStatic
    fun sendEmail(activity: Activity?, email: String, subject: String) {
        activity ?: return
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
        // A chooser with no title, so the user picks the mail app each time.
        activity.startActivity(Intent.createChooser(intent, null))
    }

    @JvmStatic
    fun dialPhone(activity: Activity?, phone: String) {
        activity ?: return
        // An ActivityNotFoundException is caught and ignored, so on a device without a dialer the
        // call does nothing.
        try {
            activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
        } catch (e: ActivityNotFoundException) {
            // No app on this device can dial.
        }
    }
}
