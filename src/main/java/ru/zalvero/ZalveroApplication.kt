/*
 * Android application that hands its context wrapping, initialization and configuration changes to
 * an AppDelegate built by ApplicationFactory. In onCreate it starts Firebase, installs Crashlytics
 * logging and then gives the delegate its config.
 */
package ru.zalvero

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import biz.i20.campuzcore.application.AppDelegate
import biz.i20.campuzcore.application.ApplicationFactory
import biz.i20.campuzcore.application.ZalveroConfig
import com.google.firebase.FirebaseApp
import org.zalvero.polymedia.R
import timber.log.Timber

class ZalveroApplication : Application() {

    /**
     * Lazy, so the delegate is built on first use in attachBaseContext, before onCreate, and the
     * same instance serves every later call.
     */
    private val component: AppDelegate by lazy(this::createComponent)

    // Branch counts as configured only when none of its values is left at the "not defined" placeholder
    private fun isBranchConfigured(): Boolean {
        if (this.getString(R.string.branch_uri_scheme) != this.getString(R.string.branch_uri_scheme_not_defined) &&
                this.getString(R.string.branch_io_production_key) != this.getString(R.string.branch_prod_key_not_defined) &&
                this.getString(R.string.branch_io_production_secret) != this.getString(R.string.branch_prod_key_secret_not_defined)) {
            return true
        }
        return false
    }

    private fun createComponent(): AppDelegate {
        return ApplicationFactory.INSTANCE.create(this)
    }

    /**
     * Reads string resources through isBranchConfigured, so it works only once the base context is
     * attached; onCreate is its only caller.
     */
    private fun createAppConfig(): ZalveroConfig {
        return ZalveroConfig(
                "1.8.7",
                13,
                "org.zalvero.polymedia",
                "polymedia",
                isBranchConfigured()
        )
    }

    override fun attachBaseContext(base: Context) {
        // The delegate is initialized with the raw context before it wraps that context for super.
        component.initialize(base)
        super.attachBaseContext(component.attachBaseContext(base))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        component.onConfigurationChanged(newConfig)
    }

    override fun onCreate() {
        super.onCreate()
        // Must run before the tree is planted, because CrashlyticsTree fetches the Crashlytics
        // instance in its constructor.
        FirebaseApp.initializeApp(this)

        Timber.plant(CrashlyticsTree())
        component.setConfig(createAppConfig())
    }
}
