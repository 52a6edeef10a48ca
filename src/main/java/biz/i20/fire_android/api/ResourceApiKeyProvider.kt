/*
 * Supplies the API key from string resources via the given context.
 */
package biz.i20.fire_android.api

import android.content.Context
import biz.i20.fire_android.R

class ResourceApiKeyProvider(private val ctx: Context) : ApiKeyProvider {

    override fun getApiKey(): String {
        return ctx.getString(R.string.api_key)
    }

}
