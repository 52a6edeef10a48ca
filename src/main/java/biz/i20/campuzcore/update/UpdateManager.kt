/*
 * Reports whether a soft update is available by reading the soft-update setting of its app
 * instance, with preferences named "SoftUpdateManager" behind it and instances obtained through
 * the companion InstanceCache.
 */
package biz.i20.campuzcore.update

import app.prefs.PreferencesWrapper
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.cache.InstanceCache

class UpdateManager(private val zalveroInstance: AppInstance) : PreferencesWrapper(ZalveroUtils2.getPreferences("SoftUpdateManager", zalveroInstance)) {

    fun isUpdateAvailable(): Boolean {
        return SettingsManager.getFor(zalveroInstance).getSoftUpdateEnabled()
    }

    companion object Factory : InstanceCache<UpdateManager>(::UpdateManager)
}
