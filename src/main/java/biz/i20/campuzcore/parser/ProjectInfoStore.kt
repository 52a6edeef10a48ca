/*
 * Delegates instance saving to the app instance's entity parser and keeps a parsed flag in a
 * preferences file obtained for that app instance, exposing the same preferences through
 * PreferenceStore.
 */
package biz.i20.campuzcore.parser

import app.prefs.PreferenceStore
import app.prefs.PreferencesWrapper
import biz.i20.campuzcore.ng.model.server.response.instance.InstanceResponse
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.util.ZalveroUtils2

class ProjectInfoStore(private val appInstance: AppInstance) : ParsedInstanceStore, PreferenceStore {
    private val prefs = PreferencesWrapper(ZalveroUtils2.getPreferences("ProjetInfoParser", appInstance))

    private fun readParsedFlag(): Boolean = getBool("PREF_IS_PARSED")

    private fun writeParsedFlag(value: Boolean) {
        putValue("PREF_IS_PARSED", value)
    }

    /**
     * The flag is cleared first and set only after saving returns, so if saving throws, isParsed
     * reports false.
     */
    override fun saveInstance(instance: InstanceResponse) {
        writeParsedFlag(false)
        appInstance.entityParser.saveInstance(instance)
        writeParsedFlag(true)
    }

    override fun isParsed(): Boolean {
        return readParsedFlag()
    }

    override fun clear() {
        // Wipes every value in this preferences file, the parsed flag included.
        prefs.clear()
    }

    override fun getBool(key: String, defaultValue: Boolean): Boolean {
        return prefs.getBool(key, defaultValue)
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return prefs.getInt(key, defaultValue)
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return prefs.getLong(key, defaultValue)
    }

    override fun putValue(key: String, value: Any?) {
        prefs.putValue(key, value)
    }

}
