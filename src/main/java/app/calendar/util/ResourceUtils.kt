/*
 * Groups helpers for resource names and ids, the clipboard, JSON lists, durations, dates and MD5
 * hashes. Image lookups pass through getDrawableId, which normalizes the name with toResourceName
 * before getResourceId resolves it. Duration text flows from formatTimestamp to getDateFormat to
 * getDurationPattern. The cache of formatters keyed by pattern is the only state they share.
 */
package app.calendar.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.access.EntityRepository
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

object ResourceUtils {
    val instance: ResourceUtils get() = this

    @JvmStatic
    fun toResourceName(resourceName: String): String {
        // Any casing of "header_menu" maps to one fixed name; other names lose a trailing png
        // suffix, get underscores for hyphens and are lowercased, e.g. "Icon-Big.png" becomes
        // "icon_big".
        if (resourceName.toLowerCase() == "header_menu") {
            return  "menuheader"
        } else {
            return resourceName.replace(Regex(".png$"), "")
                .replace(Regex("-"), "_")
                .toLowerCase()
        }
    }

    fun copyToClipboard(ctx: Context, text: String) {
        val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("label", text))
    }

    // Arrays yield their objects only if every element is an object; objects are searched under "list" and "data"
    fun parseJsonList(json: JsonElement): List<JsonObject> {
        return if (json.isJsonArray) {
            json.asJsonArray.run {
                if (all { it.isJsonObject }) {
                    map { it.asJsonObject }
                } else {
                    listOf()
                }
            }
        } else if (json.isJsonObject) {
            // Results under "list" come before those under "data", absent keys are dropped, and
            // each value is parsed again by the same rules.
            json.asJsonObject.let { jsonObj ->
                listOf("list", "data").map { jsonObj.get(it) }.toList().mapNotNull { it }.let { listObjs ->
                    listObjs.flatMap { j -> parseJsonList(j) }
                }
            }
        } else {
            listOf()
        }
    }


    fun formatTimestamp(l: Long): String? {
        val day = 1000L * 60 * 60 * 24
        if (l >= day) {
            // Whole days are counted here; the remainder is printed with the "HH:mm:ss" pattern.
            return String.format(Locale.getDefault(), "%02d:", l / day) +
                getDateFormat(day - 1).format(Date(l % day))
        }
        return getDateFormat(l)?.format(Date(l))
    }

    /**
     * Holds at most one formatter per pattern returned by getDurationPattern, created on first
     * request.
     */
    private val formatCache = HashMap<String, SimpleDateFormat>()

    fun getDateFormat(l: Long): SimpleDateFormat {
        return getDurationPattern(l).let { duration ->
            formatCache[duration] ?: SimpleDateFormat(duration, Locale.getDefault())
                .apply {
                    // Durations are formatted as times after the epoch, so GMT keeps a zone offset
                    // from shifting the hours.
                    timeZone = TimeZone.getTimeZone("GMT")
                    formatCache[duration] = this
                }
        }
    }

    fun getDurationPattern(l: Long): String {
        // Shorter durations get fewer leading fields, e.g. 90,000 ms is under ten minutes, so
        // "m:ss" prints "1:30".
        return if (l < (1000 * 60 * 10)) {
            "m:ss"
        } else if (l < (1000 * 60 * 60)) {
            "mm:ss"
        } else if (l < (1000 * 60 * 60 * 10)) {
            "H:mm:ss"
        } else if (l < (1000 * 60 * 60 * 24)) {
            "HH:mm:ss"
        } else {
            "dd:HH:mm:ss"
        }
    }

    /**
     * Text from the first dot onward is cut only when the dot is not the first character, so
     * "star.png" becomes "star".
     */
    fun getDrawableId(ctx: Context, drawableName: String): Int
            = getResourceId(ctx, "drawable", toResourceName(drawableName.indexOf(".").let { n -> if (n > 0) drawableName.substring(0, n) else drawableName }))

    /**
     * Returns the accessor's result for the new value, or null when it equals the old value's
     * result; e.g. 3 and 3 give null, 3 and 5 give 5.
     */
    fun <R, T> nullIfUnchanged(oldValue: R, newValue: R, accessor: (R) -> T?): T? {
        return accessor.invoke(newValue).let { if (accessor.invoke(oldValue) == it) null else it }
    }

    fun getItemImageId(id: Int, context: Context): Int {
        // A missing record, or a missing or blank "image" name, gives 0 instead of a lookup.
        return (EntityRepository.findImage(id)?.getString("image") ?: "")
            .takeIf(String::isNotBlank)
            ?.let { getDrawableId(context, it) }
            ?: 0
    }

    /**
     * A null or blank name gives 0 without a lookup.
     */
    fun getImageId(s: String?, context: Context): Int {
        return (s ?: "")
            .takeIf(String::isNotBlank)
            ?.let { getDrawableId(context, it) }
            ?: 0
    }

    fun getResourceId(context: Context, resourceType: String, resourceName: String): Int {
        // Android returns 0 from getIdentifier when no resource of that type and name exists in
        // the app package.
        return context.resources.getIdentifier(resourceName, resourceType, context.packageName)
    }

    /**
     * Month first, then day and four-digit year, e.g. "12.31.2020".
     */
    private val DATE_FORMATTER = DateTimeFormatter.ofPattern("MM.dd.yyyy")

    fun parseDate(date: String): LocalDate? {
        // Any text that fails to parse, such as "2020-12-31", gives null instead of throwing.
        return try {
            LocalDate.from(DATE_FORMATTER.parse(date))
        } catch (e: Exception) {
            null
        }
    }


    fun formatDate(f: LocalDate?): String {
        // A null date gives an empty string.
        return f?.let { DATE_FORMATTER.format(it) } ?: ""
    }

    fun md5(s: String): String {
        try {
            val md = MessageDigest.getInstance("MD5")
            md.update(s.toByteArray(Charset.forName("UTF-8")))
            val byteData = md.digest()

            val sb = StringBuffer()
            for (b in byteData) {
                // OR-ing 0x100 forces three hex digits so the last two keep a leading zero, e.g.
                // byte 0x0a becomes "10a" and then "0a".
                sb.append(Integer.toHexString(b.toInt() and 0xff or 0x100).substring(1, 3))
            }

            return sb.toString()

        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        // Reached only when hashing threw one of the caught exceptions.
        return ""
    }
}
