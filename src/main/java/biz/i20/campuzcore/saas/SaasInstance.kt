/*
 * Holds the app's single process-wide SaaS instance, built from stored server defaults the first
 * time it is requested while the user is logged in. Every companion accessor reads the same
 * hand-written lazy holder, so they all return the same object or all return null. getRequired
 * turns that null into an exception.
 */
package biz.i20.campuzcore.saas

import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.network.saas.SaasApiManager
import biz.i20.campuzcore.saas.model.ZalveroInstanceInfo
import biz.i20.campuzcore.util.ScreenRules

/**
 *
 * This class represents the cloud-service (SaaS) version of the app.
 *
 */

class SaasInstance(zalveroInstanceInfo: ZalveroInstanceInfo) :
    AppInstance(zalveroInstanceInfo) {

    override val apiManager: ZalveroApiManager
        get() = ZalveroApiManager.getFor(this)

    fun getServerInfo(): AppInstanceInfoHolder? {
        return SaasServerInfoStorage.currentWrapper
    }

    fun getNetworkConfig(): SaasApiManager {
        return SaasApiManager.instance
    }

    override fun toString() = "SAAS"

    companion object SaasInstanceCompanion {

        /**
         * Created once per process on the first access while the user is logged in; null until then.
         */
        private val nullableSaas = object : Lazy<SaasInstance?> {
            // Volatile lets the unlocked first read see an instance stored by another thread, and
            // the second check inside synchronized stops two threads from each building one.
            @Volatile
            private var instance: SaasInstance? = null

            override val value: SaasInstance?
                get() = instance ?: synchronized(this) {
                    // A logged-out call returns null without storing it, so a later call made
                    // after login creates the instance; once stored, login is not checked again.
                    instance ?: if (ScreenRules.isLoggedIn()) {
                        SaasInstance(ZalveroInstanceInfo.fromSettings(appContext())).also { instance = it }
                    } else
                        null
                }

            override fun isInitialized() = instance != null
        }

        /**
         * Kotlin's lazy keeps no value when its initializer throws, so getRequired throws again on
         * each call until an instance exists, then caches it.
         */
        private val requiredSaas = lazy {
            nullableSaas.value ?: throw RuntimeException("Saas isn't initialized.")
        }

        fun getNullableSaas() = nullableSaas.value

        fun current() = getNullableSaas()

        fun find() = getNullableSaas()

        val appInstance: SaasInstance? get() = getNullableSaas()

        fun getRequired() = requiredSaas.value
    }
}
