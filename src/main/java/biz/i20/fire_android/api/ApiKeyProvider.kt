/*
 * Supplies the API key as a plain string.
 */
package biz.i20.fire_android.api

interface ApiKeyProvider {
    fun getApiKey(): String
}
