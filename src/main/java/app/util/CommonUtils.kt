/*
 * Stateless Android helpers gathered in one object: date formatting, URL joining,
 * drawable-to-bitmap conversion, device and resource identifiers, timing logs, random letters,
 * asset reading and main-thread dispatch. No method keeps state between calls. The only chains are
 * formatMillis into formatDate, loadBitmap into drawableToBitmap, isInPipMode into isPipSupported,
 * and measureTime through nowNanos and logElapsed into logTiming.
 */
package app.util

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.Settings
import android.util.Log
import androidx.appcompat.content.res.AppCompatResources
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object CommonUtils {

    fun formatMillis(millis: Long, pattern: String): String {
        return formatDate(Date(millis), pattern)
    }

    fun formatDate(date: Date, pattern: String): String {
        // A new formatter is built on each call with the device's default locale, so month and day
        // names follow the device language.
        return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    }

    fun resolveUrl(url: String, baseUrl: String): String {
        // A url containing "://" is returned unchanged; otherwise exactly one slash is put between
        // the parts, so base "a/b" or "a/b/" with url "c" both give "a/b/c".
        return if (url.contains("://")) {
            url
        } else {
            "$baseUrl${if (baseUrl.endsWith("/")) "" else "/"}$url"
        }
    }

    fun loadBitmap(context: Context, resId: Int): Bitmap {
        // The !! throws a NullPointerException when the id resolves to no drawable.
        val drawable = AppCompatResources.getDrawable(context, resId)!!
        // A BitmapDrawable's own bitmap is returned directly; any other drawable is drawn into a
        // new bitmap.
        return if (drawable is BitmapDrawable) {
            drawable.bitmap
        } else {
            drawableToBitmap(drawable)
        }
    }

    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // The bitmap takes the drawable's intrinsic size, and createBitmap throws if either side
        // is zero or negative, as with drawables that report -1.
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Bounds match the canvas so the drawable fills the whole bitmap.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        // Anti-aliasing is switched off while drawing
        canvas.drawFilter = PaintFlagsDrawFilter(
            Paint.ANTI_ALIAS_FLAG,
            0
        )
        drawable.draw(canvas)
        return bitmap
    }

    fun getAndroidId(ctx: Context): String {
        return Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
    }

    fun getPlayStoreUrl(ctx: Context): String {
        val packageName = ctx.packageName
        return "https://play.google.com/store/apps/details?id=$packageName"
    }

    fun getResourceUri(ctx: Context, resId: Int): Uri {
        val res = ctx.resources
        return Uri.parse(
            ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + res.getResourcePackageName(resId)
                + '/' + res.getResourceTypeName(resId)
                + '/' + res.getResourceEntryName(resId)
        )
    }

    // Picture-in-picture is always treated as unsupported
    fun isPipSupported(ctx: Context): Boolean {
        return false
    }

    // True only if picture-in-picture is supported and the activity is currently in that mode
    fun isInPipMode(activity: Activity): Boolean {
        // Since isPipSupported returns false, the && short-circuits and isInPictureInPictureMode
        // is not read.
        return CommonUtils.isPipSupported(activity) && activity.isInPictureInPictureMode
    }

    /**
     * Being inline, the block runs in the caller's frame and its result is returned; if it throws,
     * also is skipped and nothing is logged.
     */
    inline fun <T> measureTime(label: String, toExecute: () -> T): T {
        val start = nowNanos()
        return toExecute().also {
            logElapsed(label, start)
        }
    }

    fun nowNanos(): Long {
        return System.nanoTime()
    }

    fun logElapsed(label: String, startNanos: Long) {
        logTiming(label, startNanos, nowNanos())
    }

    fun logTiming(prefix: String, startNanos: Long, endNanos: Long) {
        // The conversion truncates, so 1,999,999 ns logs as 1 millis; output goes to the debug log
        // under the tag Timing.
        val millis = TimeUnit.NANOSECONDS.toMillis(endNanos - startNanos)
        Log.d("Timing", "$prefix: $millis millis")
    }

    fun parseUri(str: String?): Uri? = str?.let(Uri::parse)

    fun randomLetters(length: Int): String {
        // The pool holds 52 letters, each picked independently; a length of zero or less yields an
        // empty string because the range is empty.
        val charPool: List<Char> = ('a'..'z') + ('A'..'Z')

        return (0 until length)
            .map { charPool.random() }
            .joinToString("")
    }

    fun readAsset(ctx: Context, filename: String): String {
        val assetManager = ctx.assets
        val builder = StringBuilder()
        try {
            val reader = BufferedReader(InputStreamReader(assetManager.open(filename)))
            var line = reader.readLine()
            while (line != null) {
                // readLine drops line breaks and none are added back, so an asset with lines "a"
                // and "b" reads as "ab".
                builder.append(line)
                line = reader.readLine()
            }
            reader.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return builder.toString()
    }

    /**
     * observeOn hands toRun to the main thread asynchronously, even when called from it; disposing
     * the result before then cancels the run.
     */
    fun runOnMainThread(toRun: () -> Unit): Disposable =
        Single.just(1).observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { toRun() }
            .subscribe()
}
