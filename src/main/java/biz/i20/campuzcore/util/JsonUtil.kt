package biz.i20.campuzcore.util

/**
 * Reads JSON with the app's Gson.
 */
object JsonUtil {
    fun <T> fromJson(json: String, type: Class<T>): T = ZalveroUtils.gson.fromJson(json, type)
}
