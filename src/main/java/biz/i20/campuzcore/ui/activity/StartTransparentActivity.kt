/*
 * Handles a push notification opened by the user, without setting any content view of its own. It
 * clears all of the app's notifications and rebuilds the push controller from JSON in the intent.
 * It then asks that controller for an action. When ScreenNavigator's state is above 1 the action
 * is shown at once; otherwise it is stored with PARAM_PUSH_ACTION and the navigator screen is
 * reset. Every outcome, whether an action, an empty result, an error or an unreadable extra, ends
 * in finish. Subscriptions go to the SubscriptionTracker delegated through Trackable.
 */
package biz.i20.campuzcore.ui.activity

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.realm.repository.ActionRepository
import app.subscription.SubscriptionTracker
import app.subscription.Trackable
import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.campuzcore.modules.features.push.notification.NotificationParser
import biz.i20.campuzcore.push.notification.AbstractPushNotification
import biz.i20.campuzcore.stream.showInActivity
import biz.i20.campuzcore.util.ErrorHandler
import biz.i20.campuzcore.util.ZalveroUtils
import biz.i20.data.database.entity.Action
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class StartTransparentActivity : Activity(), Trackable by SubscriptionTracker() {

    companion object IntentFactory {
        private const val EXTRA_PUSH_CONTROLLER = "EXTRA_PUSH_CONTROLLER"

        fun createIntent(ctx: Context, pushController: AbstractPushNotification): Intent {
            // The controller travels as a JSON string of its params, and getPushController
            // reverses it through gson and NotificationParser.findByJson.
            val params = pushController.toParams()
            val paramsString = ZalveroUtils.gson.toJson(params)
            return Intent(ctx, StartTransparentActivity::class.java)
                .putExtra(EXTRA_PUSH_CONTROLLER, paramsString)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = this.intent
        handleIntent(intent)
    }

    // only screen states above 1 allow showing the action right away
    private fun isPushEnabled(): Boolean {
        // Example: a state of -1 or 0 gives false, 1 gives false, and 2 or more gives true.
        val currentState = ScreenNavigator.screenState
        when {
            currentState <= 0 -> {
                return false
            }
            currentState == 1 -> {
                return false
            }
            else -> {
                return true
            }
        }
    }

    private fun handleIntent(intent: Intent) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // cancelAll removes every notification this app has posted, not only the one that was
        // tapped.
        notificationManager.cancelAll()

        // A missing or blank extra, or JSON that NotificationParser does not match, gives null,
        // skips the whole chain and finishes the activity.
        getPushController(intent)
            ?.createAction()
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnComplete { finishSilently() }
            ?.doOnSuccess { handleAction(it) }
            ?.subscribe(
                { }
            ) {
                ErrorHandler.report(it)
                Timber.e(it)
                finishSilently()
            }
            ?.also(::track)
            ?: finishSilently()
    }

    private fun handleAction(action: Action) {
        // Shown actions end with a plain finish, while stored ones also reset the navigator screen
        // through finishWithCleanup.
        if (!isPushEnabled()) {
            ActionRepository()
                .upsert(action) { realm, record ->
                    record.putValue(realm, "PARAM_PUSH_ACTION", true)
                }
            finishWithCleanup()
        } else {
            action.showInActivity(this)
            finish()
        }
    }

    private fun getPushController(intent: Intent): AbstractPushNotification? {
        // A blank extra is treated the same as a missing one.
        val paramsString = intent.getStringExtra(EXTRA_PUSH_CONTROLLER)
            ?.takeIf { it.isNotBlank() }

        val params = paramsString
            ?.let { ZalveroUtils.gson.fromJson(it, JsonObject::class.java) }

        return params?.let { NotificationParser.findByJson(it) }
    }

    private fun finishWithCleanup() {
        // finish only marks the activity to close, so resetScreen still runs with this activity as
        // its context.
        finish()
        ScreenNavigator.resetScreen(this)
    }

    private fun finishSilently() {
        finishWithCleanup()
    }
}
