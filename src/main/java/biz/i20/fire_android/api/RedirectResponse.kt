/*
 * An error-capable API response that also carries a redirect target from JSON.
 */
package biz.i20.fire_android.api

import com.google.gson.annotations.SerializedName

class RedirectResponse(
    @SerializedName("redirect")
    private val redirect: String = ""
) : ErrorResponse() {

    fun getRedirect() = redirect

}
