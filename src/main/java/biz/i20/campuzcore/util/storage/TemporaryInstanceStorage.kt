/*
 * Keeps one InstanceResponse per AppInstance as Gson JSON under a single key, in preferences
 * fetched with the name "TemporaryInstanceStorage" for that instance. The companion cache hands
 * out the storage, the typed property converts to and from the raw string, and
 * takeTemporaryInstance reads then clears it.
 */
package biz.i20.campuzcore.util.storage

import app.prefs.PreferencesWrapper
import biz.i20.campuzcore.ng.model.server.response.instance.InstanceResponse
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.util.ZalveroUtils
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.cache.InstanceCache

class TemporaryInstanceStorage (
        appInstance: AppInstance
) : PreferencesWrapper(ZalveroUtils2.instance.getPreferences("TemporaryInstanceStorage", appInstance)){

    /**
     * One storage per AppInstance comes through the companion cache.
     */
    companion object : InstanceCache<TemporaryInstanceStorage>(::TemporaryInstanceStorage)

    var temporaryInstanceJson: String?
        get() = getString("EXTRA_TEMPORARY_INSTANCE")
        set(value) {
            putString("EXTRA_TEMPORARY_INSTANCE", value)
        }

    /**
     * A null string returns null without parsing, and malformed JSON makes the getter throw
     * JsonSyntaxException.
     */
    var temporaryInstance: InstanceResponse?
        get() = temporaryInstanceJson?.let { ZalveroUtils.gson.fromJson(it, InstanceResponse::class.java) }
        set(value) {
            val json = value?.let { ZalveroUtils.gson.toJson(it) }
            temporaryInstanceJson = json
        }

    /**
     * One-shot read: returns the stored value and clears it, so a second call returns null.
     */
    fun takeTemporaryInstance(): InstanceResponse? {
        val result = temporaryInstance
        // Clearing goes through the typed setter, which stores a null JSON string.
        temporaryInstance = null
        return result
    }
}
