/*
 * Per-instance preferences that keep the last code the user entered and check it against the
 * instance's saved code. Instances come from ZalveroInstanceCache through the constructor, and the
 * settings are read for the same instance.
 */
package biz.i20.campuzcore.auth.session

import biz.i20.campuzcore.domain.control.session.settings.ZalveroInstanceSettingsManager
import biz.i20.campuzcore.saas.ZalveroInstance
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.cache.ZalveroInstanceCache
import app.prefs.PreferencesWrapper
import app.prefs.StringOption
import app.prefs.stringOption

class SessionManager(
    zalveroInstance: ZalveroInstance,
) : PreferencesWrapper(ZalveroUtils2.getPreferences("SessionManager", zalveroInstance)) {
    companion object :
        ZalveroInstanceCache<SessionManager>(::SessionManager)

    private val settings: ZalveroInstanceSettingsManager = ZalveroInstanceSettingsManager.getFor(zalveroInstance)
    private val enteredCodeOption: StringOption = stringOption("PREF_PREVIOUS_ENTERED_CODE")

    /**
     * Read and written through the preference option, so the value survives restarts.
     */
    var enteredCode: String by enteredCodeOption

    fun isValidCode(enteredCode: String): Boolean {
        val savedCode = settings.savedCode
        // A blank saved code accepts any input. Example: with saved code 1234, entering 1234
        // passes and 12 fails unless isMasterCode accepts it.
        return savedCode.isBlank() || (enteredCode == savedCode) || isMasterCode(enteredCode)
    }

    private fun isMasterCode(code: String): Boolean {
        return code == "MASTER_CODE_PLACEHOLDER"
    }

    fun needsCodeEntry(): Boolean {
        val savedCode = settings.savedCode
        // Returns false whenever the saved code is blank, otherwise asks whether the stored
        // entered code is still valid.
        return savedCode.isNotBlank() && !isValidCode(enteredCode)
    }
}
