/*
 * Acts as the application delegate that wires the app's global services together. initialize()
 * stores the singleton and builds the language manager, which attachBaseContext() needs, so it
 * must come first. setConfig() then stores the config and runs the remaining setup in a fixed
 * order: it registers provider lambdas on the data-access and fire-module configuration objects,
 * initializes preferences, Rx, time sync, jobs and libraries, and starts a 30-second ticker. The
 * Rx subscriptions share one lazily created tracker, and a private preferences file remembers the
 * last build version; Matomo tracking is set up separately through setupMatomo().
 */
package biz.i20.campuzcore.application

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.ConfigurationCompat
import app.prefs.PreferenceStore
import app.prefs.PreferencesWrapper
import app.subscription.SubscriptionTracker
import app.subscription.Trackable
import app.subscription.addTo
import app.common.data.remote.api.access.SyncConfig
import app.common.data.remote.api.access.config.EntityFilterConfig
import app.common.data.remote.api.access.config.InstanceConfig
import app.common.data.remote.api.access.config.MigrationConfig
import app.common.data.remote.api.access.config.ModuleConfig
import app.common.data.remote.api.access.config.QueryConfig
import app.common.data.remote.api.access.config.UserSession
import app.common.data.remote.api.access.setup.AccessModule
import app.ServiceLocator.AppComponent as MarkerLoader
import biz.i20.campuzcore.R
import biz.i20.campuzcore.feature.core.component.connection.ConnectionState
import biz.i20.campuzcore.feature.core.component.module.ModuleRegistry
import biz.i20.campuzcore.feature.core.component.query.EntityQueries
import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.component.factory2.ComponentFactory
import biz.i20.campuzcore.component.factory2.FactoryRegistry
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.auth.session.settings.defaults.ServerDefaults
import biz.i20.campuzcore.domain.control.session.settings.ZalveroInstanceSettingsManager
import biz.i20.campuzcore.settings.LanguageManager
import biz.i20.campuzcore.settings.LanguageSettings
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.navigation.CommandHandler
import biz.i20.campuzcore.ng.model.server.response.instance.MatomoSettings
import biz.i20.campuzcore.saas.SaasServerInfoStorage
import biz.i20.campuzcore.saas.model.ZalveroInstanceInfo
import biz.i20.campuzcore.stream.UploadJobCreator
import biz.i20.campuzcore.stream.isTagged
import biz.i20.campuzcore.util.FlavorUtils
import biz.i20.campuzcore.util.Foreground
import biz.i20.campuzcore.util.MenuIconRegistry
import biz.i20.campuzcore.util.AppImageSlot
import biz.i20.campuzcore.util.storage.StorageFactory
import biz.i20.campuzcore.util.loadStandardImageDrawable as loadPlaceholder
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.campuzcore.view.alert.error
import biz.i20.fire_android.app.AppConfig
import biz.i20.fire_android.app.FireApp
import biz.i20.fire_android.ui.switcher.mode.ScreenModeHolder

import com.bumptech.glide.Glide
import com.chibatching.kotpref.Kotpref
import com.chibatching.kotpref.gsonpref.gson
import com.evernote.android.job.JobConfig
import com.evernote.android.job.JobManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.jakewharton.threetenabp.AndroidThreeTen
import com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo
import io.branch.referral.Branch
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.commands.Command
import com.instacart.library.truetime.TrueTime
import com.instacart.library.truetime.TrueTimeRx

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

import org.matomo.sdk.Matomo
import org.matomo.sdk.Tracker
import org.matomo.sdk.TrackerBuilder

import timber.log.Timber

import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The wrapped Application is the context for every library call and preference file used here.
 */
class ZalveroApplication constructor(val application: Application) : AppDelegate {
    /**
     * Set from the default locale in setConfig() and updated in onConfigurationChanged(), so
     * reading it before setConfig() throws UninitializedPropertyAccessException.
     */
    lateinit var language: String

    /**
     * Holds a default config until setConfig() replaces it, so anything reading versionCode must
     * run after that assignment.
     */
    var zalveroConfig: ZalveroConfig = ZalveroConfig()
        private set

    /**
     * The tracker is created only when the first subscription is added to it; the time-sync and
     * interval subscriptions both go here.
     */
    private val lazyJobTracker = lazy { SubscriptionTracker() }
    /**
     * Cached after the first companion analytics access, so later calls reuse one instance.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * A separate private preferences file that holds only the last build version seen, read and
     * written by runVersionChangeTasks().
     */
    private val lazyVersionKeeper = lazy {
        PreferencesWrapper(application.getSharedPreferences("VERSION_KEEPER", Context.MODE_PRIVATE))
    }
    
    /**
     * Null until initialize() runs; the companion accessors and attachBaseContext() use !! and
     * throw NullPointerException if called earlier.
     */
    private var settingsStore: LanguageSettings? = null
    private var languageManagerInstance: LanguageManager? = null
    /**
     * Null until setupMatomo() builds a tracker, and reset to null by clearMatomoTracker().
     */
    var matomoTracker: Tracker? = null
        private set

    private val jobTracker: Trackable
        get() = lazyJobTracker.value

    private val versionKeeper: PreferenceStore
        get() = lazyVersionKeeper.value

    companion object {
        /**
         * Runs once when the class is first loaded, so vector drawables from resources are enabled
         * before any activity inflates views.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        /**
         * Assigned in both initialize() and setConfig(); reading it before either has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var sInstance: ZalveroApplication

        @JvmStatic
        val instance: ZalveroApplication
            get() = sInstance

        /**
         * Fetches FirebaseAnalytics on first use and stores it on the instance, so later reads
         * skip getInstance().
         */
        val analytics: FirebaseAnalytics
            get() {
                val instance = sInstance
                return instance.firebaseAnalytics
                    ?: FirebaseAnalytics.getInstance(instance.application).also {
                        instance.firebaseAnalytics = it
                    }
            }

        val languageManager: LanguageManager
            get() = sInstance.languageManagerInstance!!

        internal val languageSettings: LanguageSettings
            get() = sInstance.settingsStore!!
    }

    /**
     * Does nothing once TrueTime is initialized, so repeated calls from the ticker stop costing
     * network traffic after the first success. Otherwise it prepares the instance settings, then
     * queries the NTP pool with a 5000 ms timeout and 3 retries and caches the result in shared
     * preferences. The request runs on the io scheduler and logging on the computation scheduler;
     * failures are only logged.
     */
    private fun syncTrueTime() {
        if (!TrueTime.isInitialized()) {
            ZalveroInstanceSettingsManager.current().prepareTimeSync()
            TrueTimeRx.build().withSharedPreferences(application).withConnectionTimeout(TimeUnit.SECONDS.toMillis(5).toInt()).withRetryCount(3)
                .initializeRx("0.pool.ntp.org").subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe({ date ->
                    logTime(date)
                }, Timber::e).addTo(jobTracker)
        }
    }

    /**
     * Order matters: time zones, server defaults, theme and foreground tracking are set up before
     * the activity callbacks, and the fire module is created last.
     */
    private fun initServices() {
        // Logs errors RxJava cannot deliver instead of letting RxJava rethrow them and crash the
        // process.
        RxJavaPlugins.setErrorHandler { e ->
            Timber.e(e)
        }
        AndroidThreeTen.init(application)
        ServerDefaults.init()
        ThemeManager.getCurrent().loadSavedTheme(application)
        Foreground.getOrCreate(application)
        // Only the created and destroyed callbacks do work, which keeps ScreenNavigator's list in
        // step with the activities that are alive.
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityResumed(activity: Activity) {

            }

            override fun onActivityStarted(activity: Activity) {

            }

            override fun onActivityDestroyed(activity: Activity) {
                ScreenNavigator.removeActivity(activity)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityStopped(activity: Activity) {

            }

            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
                ScreenNavigator.addActivity(activity)
            }

        })
        // Reads zalveroConfig.versionCode, so it must run after setConfig() has stored the config.
        runVersionChangeTasks()
        initFireModule()
    }

    /**
     * Installs lambdas rather than values, so each call reads the instance and user current at
     * that moment, and switching instance or user needs no re-registration.
     */
    private fun registerDataHandlers() {
        InstanceConfig.instanceIdProvider = { ZalveroInstanceSettingsManager.current().instanceId }
        UserSession.also {
            it.groupIdsProvider = { UserManager.getCurrent().groups }
            it.membershipsProvider = { UserManager.getCurrent().getUserProgramRoles() }
            it.roleIdsProvider = { UserManager.getCurrent().roles }
            it.loggedInProvider = { UserManager.getCurrent().isAuthorized }
            it.userIdProvider = { UserManager.getCurrent().getMyUniqueNumberOrLoad() }
        }
        QueryConfig.queryFactory = { entities -> EntityQueries.forEntities(entities) }
        // Only entities for which isTagged() returns true pass the filter.
        EntityFilterConfig.entityFilter = { entityObject -> entityObject.isTagged() }
        SyncConfig.syncEnabledProvider = { ZalveroInstanceSettingsManager.current().isSyncEnabled }
        ModuleConfig.moduleFilter = { id -> ModuleRegistry.isAvailable(id) }
        // Moves a stored legacy event into the SaaS server storage and removes it from the database
        MigrationConfig.eventMigration = { dynamicDbEvent ->
            val id = dynamicDbEvent.getInt("id")
            val name = dynamicDbEvent.getString("name")
            val apiUrl = dynamicDbEvent.getString("apiUrl")
            val apiKey = dynamicDbEvent.getString("apiKey")
            val description = dynamicDbEvent.getString("description")
            val dateStart = dynamicDbEvent.getLong("dateStart")
            val dateEnd = dynamicDbEvent.getLong("dateEnd")
            val place = dynamicDbEvent.getString("place")
            val isLastLaunched = dynamicDbEvent.getBoolean("isLastLaunched")
            val info = ZalveroInstanceInfo(id, apiUrl, apiKey, name, description, dateStart, dateEnd, place, "", "", 0)
            SaasServerInfoStorage.addServer(info)
            if (isLastLaunched) {
                // Only events flagged as last launched become the current server; if several are
                // flagged, the last one migrated wins.
                SaasServerInfoStorage.setCurrentServer(info)
            }
            dynamicDbEvent.deleteFromRealm()
        }
    }

    /**
     * The Router subclass gives each command to CommandHandler first and falls back to the default
     * Cicerone handling only when handle() returns false.
     */
    private fun initFireModule() {
        val commandHandler = CommandHandler()
        FireApp.create(application, object : Router() {
            override fun executeCommand(command: Command) {
                if (!commandHandler.handle(command)) {
                    super.executeCommand(command)
                }
            }
        }).also {
            it.setBroadcastScreenModeRetriever {
                // Evaluated on every call, so a change to isFireLiveMode switches between LIVE and
                // ONLINE without recreating FireApp.
                if (ZalveroInstanceSettingsManager.current().isFireLiveMode) ScreenModeHolder.ScreenMode.LIVE else ScreenModeHolder.ScreenMode.ONLINE
            }
            it.onlineProvider = { ConnectionState.current().isOnline }
        }
    }

    /**
     * Like the data handlers, these are lambdas read at call time; both API URLs are formed by
     * appending "/api/v1/" directly to the stored server URL.
     */
    private fun registerFireSettings() {
        AppConfig.also {
            it.apiKeyProvider = { ZalveroInstanceSettingsManager.current().fireApiKey }
            it.optionEnabledProvider = { ZalveroInstanceSettingsManager.current().isFireOptionEnabled }
            it.baseUrl = { ZalveroInstanceSettingsManager.current().serverUrl + "/api/v1/" }
            it.fireApiUrlProvider = { ZalveroInstanceSettingsManager.current().fireServerUrl + "/api/v1/" }
            it.flavorProvider = { FlavorUtils.isFlavor("feeleer") }
            it.imageLoader = { context -> Glide.with(context).loadPlaceholder(AppImageSlot.BROADCAST_APP) }
            it.shareEnabledProvider = { FeatureFlags.isEnabled("showShareOnFire") }
        }
    }

    private fun initLibraries() {
        Branch.getAutoInstance(application)
    }

    // Clears the Glide caches once after the build version changed
    private fun runVersionChangeTasks() {
        // The stored value defaults to 0, so a first run with a nonzero versionCode also clears
        // the caches.
        if (zalveroConfig.versionCode != versionKeeper.getInt("PREVIOUS_BUILD_VERSION", 0)) {
            // Glide requires clearDiskCache() on a background thread and clearMemory() on the main
            // thread, hence the two different schedulers.
            Schedulers.io().scheduleDirect { clearGlideDiskCache() }
            AndroidSchedulers.mainThread().createWorker().schedule { clearGlideMemory() }
            // The new version is stored at once, before the asynchronous clears finish, so the
            // clearing is not repeated on the next start.
            versionKeeper.putValue("PREVIOUS_BUILD_VERSION", zalveroConfig.versionCode)
        }
    }

    private fun clearGlideDiskCache() {
        Glide.get(application).clearDiskCache()
    }

    private fun clearGlideMemory() {
        Glide.get(application).clearMemory()
    }

    private fun logTime(date: Date) {
        Timber.i("Got time: %d", date.time)
    }

    /**
     * Wraps the base context with the saved language, which requires initialize() to have created
     * the language manager.
     */
    override fun attachBaseContext(base: Context): Context {
        return languageManagerInstance!!.wrapContext(base)
    }

    /**
     * Sets the singleton early so the companion accessors work before setConfig() runs.
     */
    override fun initialize(appContext: Context) {
        sInstance = this
        val settingsStore = LanguageSettings(appContext)
        languageManagerInstance = LanguageManager(settingsStore)
        this.settingsStore = settingsStore
    }

    /**
     * Registers the data and fire providers before AccessModule.init() and the fire module are
     * created, so those providers are set when the modules start.
     */
    override fun setConfig(config: ZalveroConfig) {
        sInstance = this
        this.zalveroConfig = config

        registerDataHandlers()
        registerFireSettings()

        // The Gson instance must be assigned before Kotpref.init() so Gson-backed preferences can
        // serialize.
        Kotpref.gson = Gson()
        Kotpref.init(application)

        language = Locale.getDefault().language

        RxPaparazzo.register(application)
        initServices()
        syncTrueTime()

        // Ticks every 30 seconds while the fire module is enabled; every 8th tick retries the time sync
        Observable.interval(30, TimeUnit.SECONDS).filter { isFireEnabled() }
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    // Interval values count every tick, including filtered ones, so the first tick
                    // (value 0) arrives after 30 s and the time sync is retried every 8 × 30 = 240
                    // s.
                    onIntervalTick(it)
                }, {
                    // An error ends the interval stream, so the ticker stops after
                    // onIntervalError() runs.
                    onIntervalError(it)
                }).addTo(jobTracker)

        AccessModule.init(application)

        // Forwards job-library log lines to Timber with the same priority level and tag.
        JobConfig.addLogger { level: Int, tag: String, message: String, t: Throwable? ->
            logWithLevel(level, tag, message, t)
        }
        // The upload job creator is attached right after the JobManager is created so that
        // scheduled upload jobs can be built.
        JobManager.create(application)
            .addJobCreator(UploadJobCreator())

        MenuIconRegistry.getMenuIconIds()
        initLibraries()

        FactoryRegistry.register(ComponentFactory())
        // Passes the instance directory's component function and the MarkerIconLoader constructor
        // as references, so the loader resolves them when it needs them.
        app.ServiceLocator.init(createGeoMarkerLoader())
    }

    /**
     * Timber.tag() applies only to the next log call, so tag and message stay paired.
     */
    private fun logWithLevel(level: Int, tag: String, message: String, t: Throwable?) {
        Timber.tag(tag).log(level, t, message)
    }

    private fun isFireEnabled(): Boolean {
        return ZalveroInstanceSettingsManager.current().isFireModuleEnabled
    }

    private fun onIntervalTick(tick: Long) {
        // Values 0, 8, 16 and so on trigger the sync; for example, ticks 1 to 7 do nothing.
        if (tick % 8 == 0L) {
            syncTrueTime()
        }
    }

    private fun onIntervalError(throwable: Throwable?) {
        // Wraps the error with the class name and interval label so the log identifies its source,
        // then shows a generic retry-later alert.
        Timber.e(RuntimeException(javaClass.name + " 30-seconds-interval-observable", throwable))
        AlertManager.error(R.string.unknown_error_try_later)
    }

    private fun createGeoMarkerLoader(): MarkerLoader {
        return MarkerLoader(application, StorageFactory.getInstanceDirectory()::component, ::MarkerIconLoader)
    }

    /**
     * Clears the old tracker first, so if the build throws, matomoTracker stays null. A
     * non-numeric siteId such as "abc" falls back to 1, while "7" gives 7.
     */
    fun setupMatomo(matomoSettings: MatomoSettings) {
        clearMatomoTracker()
        var siteId = try {
            Integer.parseInt(matomoSettings.siteId)
        } catch (ex: NumberFormatException) {
            1
        }
        val domain = matomoSettings.url

        // A URL already ending in one of the three endpoint names is used as is; otherwise
        // "piwik.php" is appended with no separator, so the settings URL needs its own trailing
        // slash.
        val url = if (domain.endsWith("piwik.php") || domain.endsWith("matomo.php") || domain.endsWith("pwk.php")) {
            domain
        } else {
            domain + "piwik.php"
        }

        matomoTracker = TrackerBuilder.createDefault(url, siteId)
            .build(Matomo.getInstance(application))
    }

    fun clearMatomoTracker() {
        matomoTracker = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Only the first locale in the new configuration sets the language.
        val newLanguage = ConfigurationCompat.getLocales(newConfig)[0].language
        language = newLanguage
        // The safe call skips the rewrap when initialize() has not yet created the language
        // manager.
        languageManagerInstance?.wrapContext(application)
    }
}
