package biz.i20.campuzcore.platform.app.manager.instance

import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.util.cache.InstanceCache

/**
 * The stored page of an app instance: the screen whose id the instance settings keep as
 * appInstanceId (MenuRepository reads the instance menu from the same page), for the current or
 * the SaaS instance.
 */
class AppInstanceHelper(instance: AppInstance) {
    private val settings = SettingsManager.getFor(instance)

    /** Read on each access, so an import that changes the id is seen. */
    val appInstance: InstancePage get() = InstancePage(settings.appInstanceId)

    class InstancePage(val id: Long)

    companion object : InstanceCache<AppInstanceHelper>(::AppInstanceHelper) {
        /** Throws RuntimeException when the app has no SaaS instance. */
        @JvmName("requireSaas")
        fun getSaasOrThrow(): AppInstanceHelper = saasOrThrow

        @get:JvmName("currentHelper")
        val current: AppInstanceHelper get() = getCurrent()
    }
}
