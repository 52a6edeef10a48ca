/*
 * Describes one SaaS instance as the app uses it: server URL, API key, display text, time range,
 * images and ordering weight. Instances come from three paths: fromServerInfo converts a
 * Gson-parsed server record and turns its domain into a full API URL, fromSettings builds one from
 * ServerDefaults, and the companion supplies fixed empty and localhost values marked by negative
 * ids. The untyped time fields are read only through the numeric getters, which isExpired relies
 * on.
 */
package biz.i20.campuzcore.saas.model

import android.content.Context
import android.util.Patterns
import biz.i20.campuzcore.auth.session.settings.defaults.ServerDefaults
import biz.i20.campuzcore.branding.BrandingSource
import biz.i20.campuzcore.util.extensions.epochSecondToZonedDateTime
import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDateTime

/**
 * Gson fills these fields by the SerializedName keys, and the defaults apply when code calls the
 * constructor with named arguments.
 */
class ZalveroInstanceInfo(
    @SerializedName("id")
    val instanceId: Int = 0,

    @SerializedName("serverUrl")
    val serverUrl: String = "",

    @SerializedName("apiKey")
    val apiKey: String = "",

    @SerializedName("name")
    val name: String = "",

    @SerializedName("description")
    val description: String? = "",

    @SerializedName("timeStart")
    val timeStart: Any? = null,

    @SerializedName("timeEnd")
    val timeEnd: Any? = null,

    @SerializedName("place")
    val place: String? = "",

    @SerializedName("imageUrl")
    val image: String = "",

    @SerializedName("logoUrl")
    val logo: String = "",

    @SerializedName("weight")
    var weight: Int = 0,

    @SerializedName("eventCode")
    val eventCode: String? = null

) {

    /**
     * Keeps at most the first 20 characters; a shorter name comes back unchanged.
     */
    fun getShortName(): String {
        return name.take(20)
    }

    // The API and the media boxes are both served under the instance's server URL.
    fun apiUrl(): String = serverUrl

    /**
     * Returns the same value as apiUrl(), so for records built by fromServerInfo it also ends in
     * "/api/v2/".
     */
    fun mediaBaseUrl(): String = serverUrl

    /**
     * 'timeEnd' may hold a non-numeric value; such a value is ignored
     * and the instance is not treated as expired.
     */
    fun isExpired(): Boolean {
        val currentTime = LocalDateTime.now()
        // A null or non-numeric timeEnd gives null here, and the elvis below then returns false.
        val time = getTimeEndMillis()?.epochSecondToZonedDateTime()
        return time?.isBefore(currentTime) ?: false
    }

    /**
     * A JSON number reaches this Any field as whatever Number Gson chose, and toLong truncates it,
     * so 1500.9 gives 1500. A string gives null.
     */
    fun getTimeEndMillis(): Long? {
        return (timeEnd as? Number)?.toLong()
    }

    fun getTimeStartMillis(): Long? {
        return (timeStart as? Number)?.toLong()
    }

    override fun hashCode(): Int {
        return instanceId
    }

    override fun toString(): String {
        // Shows the id and the first two characters of the name, so id 7 with name "Campus Fair"
        // prints "7 : Ca".
        return instanceId.toString() + " : " + name.take(2)
    }

    companion object ZalveroInstanceInfoCompanion {
        /**
         * empty() carries ID_NONE, fromSettings uses ID_NEW through newId(), and createLocalhost
         * uses ID_DEFAULT.
         */
        private const val ID_NONE = -1
        private const val ID_NEW = -2
        private const val ID_DEFAULT = -3

        /**
         * One shared object for every empty() call; weight is a var, so a change made through one
         * reference shows through all of them.
         */
        private val EMPTY = ZalveroInstanceInfo(ID_NONE, "", "", "", null, null, null, null,
            "", "", 0, null)

        fun newId() = ID_NEW

        fun empty() = EMPTY

        fun defaultId() = ID_DEFAULT

        fun createLocalhost(): ZalveroInstanceInfo {
            return ZalveroInstanceInfo(instanceId = ID_DEFAULT, serverUrl = "http://localhost/")
        }

        /**
         * Converts [ZalveroInstanceInfoServer].
         */
        fun fromServerInfo(info: ZalveroInstanceInfoServer): ZalveroInstanceInfo {
            val serverUrl = normalizeServerUrl(info.domainName ?: "")
            // The start falls back to the first entry of dates. The end falls back to the last
            // entry only when dates has two or more entries, so [a, b, c] gives start a and end c,
            // while [a] gives start a and no end.
            val startDate = info.dateStart ?: info.dates?.firstOrNull()
            val endDate = info.dateEnd ?: info.dates?.takeIf { it.size > 1 }?.last()

            val location = info.location?.firstOrNull()
            // Only the first location is used, and its address takes priority over its name.
            val place = location?.address ?: location?.name

            // Throws NullPointerException through !! when the record has no name; weight always
            // starts at 0 here.
            return ZalveroInstanceInfo(
                instanceId = info.serverId,
                serverUrl = serverUrl,
                apiKey = info.apiKey ?: "",
                name = info.name!!,
                description = info.info,
                timeStart = startDate,
                timeEnd = endDate,
                place = place,
                image = info.headerImageUrl ?: "",
                logo = info.logoUrl ?: "",
                weight = 0,
                eventCode = info.eventCode
            )
        }

        /**
         * Converts [ServerDefaults] to [ZalveroInstanceInfo].
         */
        fun fromSettings(ctx: Context): ZalveroInstanceInfo {
            val apiKey = ServerDefaults.apiKey()
            val serverUrl = ServerDefaults.serverUrl()
            val appTitle = BrandingSource.Default.getCurrent().getAppLabel(ctx)
            // Marks the result with ID_NEW; description, times, place, images and event code keep
            // their constructor defaults.
            val instanceId = newId()
            return ZalveroInstanceInfo(
                instanceId = instanceId,
                serverUrl = serverUrl,
                apiKey = apiKey,
                name = appTitle
            )
        }

        /**
         * Converts a url from Saas to its complete variant.
         */
        private fun normalizeServerUrl(url: String): String {
            var serverUrl = url
            if (!serverUrl.startsWith("http")) {
                serverUrl =
                    if (Patterns.WEB_URL.matcher(serverUrl).matches()) "https://$serverUrl" else "https://$serverUrl.gate1.saas-host.example"
            }
            if (!serverUrl.endsWith("/api/v2/")) {
                serverUrl = serverUrl.trimEnd('/') + "/api/v2/"
            }
            return serverUrl
        }
    }

}
