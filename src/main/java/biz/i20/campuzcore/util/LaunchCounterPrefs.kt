package biz.i20.campuzcore.util

import biz.i20.campuzcore.saas.ZalveroInstance
import biz.i20.campuzcore.util.cache.ZalveroInstanceCache

class LaunchCounterPrefs constructor(
    zalveroInstance: ZalveroInstance)
    : IntPreference(
    ZalveroUtils2
    .getPreferences("ZalveroLaunchCounterPref", zalveroInstance)
    ) {

    /**
     * The cache keeps one counter per ZalveroInstance and uses the constructor as its factory.
     */
    companion object : ZalveroInstanceCache<LaunchCounterPrefs>(
        creator = ::LaunchCounterPrefs)

    fun incrementCount() {
        value++
    }
}
