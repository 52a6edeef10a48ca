/*
 * Stores an HttpCookie as JSON and reads it back, through Gson and the private StoredCookie mirror
 * that fixes the stored field names. Malformed JSON gives null rather than an exception.
 */
package biz.i20.campuzcore.network

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import java.net.HttpCookie

/**
 * A cookie as the JSON string the cookie store keeps in its preferences.
 */
class HttpCookieSerializer {

    /**
     * Renaming a SerializedName key makes cookies already stored lose that attribute when read.
     */
    private class StoredCookie(
        @SerializedName("name") val name: String,
        @SerializedName("value") val value: String?,
        @SerializedName("domain") val domain: String?,
        @SerializedName("path") val path: String?,
        @SerializedName("maxAge") val maxAge: Long,
        @SerializedName("secure") val secure: Boolean,
        @SerializedName("httpOnly") val httpOnly: Boolean,
        @SerializedName("version") val version: Int
    )

    fun serialize(cookie: HttpCookie): String = Gson().toJson(
        StoredCookie(cookie.name, cookie.value, cookie.domain, cookie.path, cookie.maxAge,
            cookie.secure, cookie.isHttpOnly, cookie.version)
    )

    /** Null for a string that holds no stored cookie. */
    fun deserialize(json: String): HttpCookie? = try {
        Gson().fromJson(json, StoredCookie::class.java)?.let {
            HttpCookie(it.name, it.value).apply {
                // HttpCookie's constructor takes only name and value, so the other attributes are
                // set after it.
                domain = it.domain
                path = it.path
                // HttpCookie counts maxAge from when the object is built, so the restored cookie's
                // lifetime starts again at this read.
                maxAge = it.maxAge
                secure = it.secure
                isHttpOnly = it.httpOnly
                version = it.version
            }
        }
    } catch (e: JsonSyntaxException) {
        null
    }
}
