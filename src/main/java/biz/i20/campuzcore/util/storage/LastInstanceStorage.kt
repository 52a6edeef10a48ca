/*
 * Saves the last InstanceResponse for one AppInstance as a JSON string, in preferences named
 * LastInstanceStorage for that instance. lastInstance converts through the shared Gson. Setting it
 * to null stores a null string through putString.
 */
package biz.i20.campuzcore.util.storage

import app.prefs.PreferencesWrapper
import biz.i20.campuzcore.ng.model.server.response.instance.InstanceResponse
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.util.ZalveroUtils
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.cache.InstanceCache

class LastInstanceStorage (
        appInstance: AppInstance
) : PreferencesWrapper(ZalveroUtils2.instance.getPreferences("LastInstanceStorage", appInstance)){

    /**
     * The companion is the InstanceCache, so getCurrent() or getFor(instance) returns one storage
     * object per AppInstance instead of constructing a new one each time.
     */
    companion object : InstanceCache<LastInstanceStorage>(::LastInstanceStorage)

    var lastInstanceJson: String?
        get() = getString("EXTRA_LAST_INSTANCE")
        set(value) {
            putString("EXTRA_LAST_INSTANCE", value)
        }

    /**
     * The getter parses JSON on every read, so each read returns a new object. Changes to that
     * object are not saved until it is assigned back.
     */
    var lastInstance: InstanceResponse?
        get() = lastInstanceJson?.let { ZalveroUtils.gson.fromJson(it, InstanceResponse::class.java) }
        set(value) {
            val json = value?.let { ZalveroUtils.gson.toJson(it) }
            lastInstanceJson = json
        }

}
