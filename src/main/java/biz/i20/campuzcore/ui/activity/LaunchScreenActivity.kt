/*
 * Splash activity that runs app start-up and then hands over to the session controller. onCreate
 * counts the launch and goes fullscreen. It then chains four steps: loading pre-init data on the
 * computation scheduler, an optional init workflow with its own screen, push handling, and the
 * registration service start plus event-code entry. Success applies analytics settings and
 * attaches SessionController on the main thread, and failure shows an error dialog that can
 * recreate the activity. All subscriptions, including those of LaunchScreenController, share the
 * disposables tracker cleared in onDestroy. The companion builds intents for a plain start, a push
 * start and a magic-link start.
 */
package biz.i20.campuzcore.ui.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.realm.repository.ActionRepository
import app.subscription.SubscriptionTracker
import app.subscription.addTo
import biz.i20.campuzcore.application.ZalveroApplication
import biz.i20.campuzcore.auth.session.SessionController
import biz.i20.campuzcore.auth.session.SessionManager
import biz.i20.campuzcore.init.workflow.BaseInitWorkflow
import biz.i20.campuzcore.init.workflow.PreInitData
import biz.i20.campuzcore.push.notification.AbstractPushNotification
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.parser.ParsedInstanceStore
import biz.i20.campuzcore.ng.cloudmessaging.fcm.RegistrationIntentService
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.saas.ZalveroServerInfoStorage
import biz.i20.campuzcore.util.LaunchCounter
import biz.i20.campuzcore.util.LaunchCounterPrefs
import biz.i20.campuzcore.util.ScreenRules
import biz.i20.campuzcore.util.dialog.ErrorDialogs
import biz.i20.data.database.entity.Action
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class LaunchScreenActivity : AppCompatActivity() {

    /**
     * launch and startFromPush start the activity themselves, while getMagicLinkIntent only
     * returns the intent, so its caller must start it.
     */
    companion object IntentFactory {
        private const val EXTRA_FROM_PUSH = "EXTRA_FROM_PUSH"
        private const val EXTRA_MAGIC_LINK_DATA = "EXTRA_MAGIC_LINK_DATA"

        fun launch(context: Context) {
            Timber.d("Branch.IO splash launch")
            context.startActivity(getIntent(context))
        }

        fun getMagicLinkIntent(ctx: Context, data: MagickLinkData): Intent {
            Timber.d("Branch.IO splash from magick link")
            return getIntent(ctx)
                .putExtra(EXTRA_MAGIC_LINK_DATA, data)
        }

        fun startFromPush(context: Context) {
            Timber.d("Branch.IO splash from push")
            val intent = getIntent(context)
                .putExtra(EXTRA_FROM_PUSH, true)
            context.startActivity(intent)
        }

        fun getIntent(context: Context) = Intent(context, LaunchScreenActivity::class.java)
    }

    /**
     * Shared by the start-up chain, the error dialog and LaunchScreenController, so one disposeAll
     * in onDestroy ends all of them.
     */
    private val disposables = SubscriptionTracker()

    fun applyInstanceInfo(appInstance: AppInstance) {
        // A null settings object and one whose hasUrl() is false both fall through to
        // clearMatomoTracker.
        val matomoSettings = appInstance.settingsStore.matomoSettings.takeIf { it?.hasUrl() == true }
        val app = ZalveroApplication.instance
        if (matomoSettings != null) {
            app.setupMatomo(matomoSettings)
        } else {
            app.clearMatomoTracker()
        }
    }


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both counters also advance when the error dialog's recreate runs onCreate again, so a
        // retry counts as another launch.
        LaunchCounter().increment()
        LaunchCounterPrefs.getInstance().incrementCount()
        // The window feature must be requested before any setContentView, which happens later in
        // putUpdateVmOnScreen.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        Timber.d("Branch.IO launchscreen onCreate")

        // Pre-init runs on the computation scheduler, and the result is delivered on the main
        // thread for onZalveroInit. The subscription is disposed in onDestroy.
        preInit()
            .flatMapCompletable { init(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    onZalveroInit()
                },
                {
                    onNewWorkflowError(it)
                }
            ).addTo(disposables)
    }

    override fun onDestroy() {
        disposables.disposeAll()
        Timber.d("Branch.IO launchscreen destroy")
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Timber.d("Branch.IO launchscreen onNewIntent")
        // Later reads of intent, such as EXTRA_FROM_PUSH in interceptPreInit, then see the newest
        // extras.
        setIntent(intent)
    }


    private fun preInit(): Single<PreInitData> {
        // subscribeOn puts the provider's work and interceptPreInit on the computation scheduler,
        // off the main thread.
        return PreInitDataProvider.create(this)
            .getPreInitData()
            .doOnSuccess { interceptPreInit(it) }
            .subscribeOn(Schedulers.computation())
    }

    private fun init(preInitData: PreInitData): Completable {
        // Example: the instance is already parsed, the user is logged in and the event code equals
        // the stored instance code; then the workflow is skipped, but push handling, registration
        // and code entry still run.
        return if (!ParsedInstanceStore.getCurrent().isParsed() ||
            needToReinitByInstanceInitData(preInitData.instanceInitData)
        ) {
            Single.just(preInitData)
                .map { BaseInitWorkflow.createInitWorkflow(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(::putUpdateVmOnScreen)
                .observeOn(Schedulers.computation())
                .flatMapCompletable {
                    it.initWithAbilityToRetry(this)
                }
        } else {
            Completable.complete()
        }
            .andThen(handlePushInfo(preInitData.pushController))
            .doOnComplete(RegistrationIntentService::start)
            .doOnComplete { enterCodeIfNeed(preInitData) }
    }

    private fun onZalveroInit() {
        applyInstanceInfo(ZalveroServerInfoStorage.getInstanceWrapper())
        SessionController.obtainInstance().onActivityAttached(this)
    }

    /**
     * The user sees the error and may start over (the activity is recreated) or close the app.
     */
    private fun onNewWorkflowError(err: Throwable) {
        Timber.e(err)
        // The dialog subscription sits in disposables, so the onDestroy that recreate triggers
        // also disposes it.
        ErrorDialogs.showErrorDialog(this, err)
            .subscribe({ if (it == DialogInterface.BUTTON_POSITIVE) recreate() else finish() }, Timber::e)
            .addTo(disposables)
    }

    private fun enterCodeIfNeed(preInitData: PreInitData) {
        val eventCode = preInitData.instanceInitData.eventCode
        // A null or blank code leaves the session untouched, and a null SessionManager makes the
        // assignment a no-op.
        if (eventCode.isNullOrBlank()) {
            Timber.d("Branch.IO Event code $eventCode is not specified")
        } else {
            Timber.d("Branch.IO Event code $eventCode inserted")
            SessionManager.getInstance()
                ?.enteredCode = eventCode
        }
    }

    private fun putUpdateVmOnScreen(initProcess: BaseInitWorkflow) {
        val controller = LaunchScreenController(this@LaunchScreenActivity, initProcess, disposables)
        // The content frame is passed as the parent for the controller's view, and the controller
        // gets the shared disposables, so its bindings end with this activity.
        setContentView(controller.createView(this, findViewById<ViewGroup>(android.R.id.content)))
        controller.bind()
    }

    private fun handlePushInfo(pushController: AbstractPushNotification?): Completable {
        // With a controller, the created action is stored and then dropped by ignoreElement, and
        // an error from createAction fails the whole start-up chain.
        return if (pushController == null) {
            Timber.tag("NewInitWorkflow").d("No push info to handle")
            Completable.complete()
        } else {
            Timber.tag("NewInitWorkflow").d("Handling push info")
            pushController.createAction()
                .doOnSuccess { onPushActionObtain(it) }
                .ignoreElement()
        }
    }

    private fun onPushActionObtain(action: Action) {
        // Sets the same PARAM_PUSH_ACTION flag that StartTransparentActivity writes when it cannot
        // show an action at once.
        ActionRepository().upsert(action) { realm, record ->
            record.putValue(realm, "PARAM_PUSH_ACTION", true)
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ZalveroApplication.instance.attachBaseContext(newBase))
    }


    /**
     * Returns true only when all three checks hold. Example: logged in, event code "A" and stored
     * code "B" gives true, while a logged-out user gives false for any code.
     */
    private fun needToReinitByInstanceInitData(instanceInitData: PreInitData.InstanceInitData): Boolean {
        val eventCode = instanceInitData.eventCode

        // With no SettingsManager the instance code is null, so any non-blank event code forces
        // reinit for a logged-in user.
        if (ScreenRules.isLoggedIn() && !eventCode.isNullOrBlank() &&
            eventCode != SettingsManager.getInstance()?.getInstanceCode()
        ) {
            return true
        }

        return false
    }

    private fun interceptPreInit(preInitData: PreInitData) {
        val fromPush = intent.getBooleanExtra(EXTRA_FROM_PUSH, false)
        val launchersOn = preInitData.needsInit || fromPush
        if (!launchersOn && !isTaskRoot) {
            // nothing is done for a task that is not the root here
        }
    }

}
