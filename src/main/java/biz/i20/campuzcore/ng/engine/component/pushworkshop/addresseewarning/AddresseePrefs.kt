package biz.i20.campuzcore.ng.engine.component.pushworkshop.addresseewarning

import app.prefs.PreferencesWrapper
import biz.i20.campuzcore.saas.ZalveroInstance
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.cache.ZalveroInstanceCache

/**
 * The preference file is opened per ZalveroInstance, so the "always" choice is kept separately for
 * each instance.
 */
class AddresseePrefs(zalveroInstance: ZalveroInstance) :
    PreferencesWrapper(
        ZalveroUtils2.getPreferences(
            "AddresseeWarningShownPref",
            zalveroInstance
        )
    ) {

    var isShown: Boolean
        get() = getBool("PREF_SHOWN")
        set(value) {
            putValue("PREF_SHOWN", value)
        }

    /**
     * AddresseePrefs.get() comes from this companion cache.
     */
    companion object :
        ZalveroInstanceCache<AddresseePrefs>(::AddresseePrefs)
}
