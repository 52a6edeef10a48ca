/*
 * Stores, per app instance, the launch count at which the full-screen banner was last shown, so
 * callers can show it at most once per launch.
 */
package biz.i20.campuzcore.banner

import app.prefs.PreferencesWrapper
import biz.i20.campuzcore.saas.AppInstanceInfoHolder
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.LaunchCounterPrefs
import biz.i20.campuzcore.util.cache.ZalveroInstanceCache

class FullScreenBannerPrefs(zalveroInstance: AppInstanceInfoHolder) : PreferencesWrapper(ZalveroUtils2.getPreferences("FullScreenBannerPrefs", zalveroInstance)) {

    companion object : ZalveroInstanceCache<FullScreenBannerPrefs>(::FullScreenBannerPrefs)

    private val launchCounter = LaunchCounterPrefs.getFor(zalveroInstance)

    fun wasShownThisLaunch(): Boolean {
        /**
         * True only after markShownThisLaunch has saved the current counter value during this same
         * launch.
         */
        return launchCounter.value == getIntWithDefault("LAST_SHOW_LAUNCH")
    }
    fun markShownThisLaunch() {
        putValue("LAST_SHOW_LAUNCH", launchCounter.value)
    }

}
