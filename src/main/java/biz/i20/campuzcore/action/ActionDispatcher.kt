/*
 * Routes an Action either to screen navigation or to a simple handler chosen by its type string.
 * handleAction sends bundle actions to executeAction. executeAction navigates only the actions
 * that ActionInterceptor reports as intercepted. It passes every other bundle action to
 * ActionInterceptor.intercept and sends each result back through handleAction. Each navigated
 * action is then cleared from the interceptor and consumed if it is consumable.
 */
package biz.i20.campuzcore.action

import android.app.Activity
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.attach.menu.Stage
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.app.logic.config.apps.AppType
import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.campuzcore.intercept.action.ActionInterceptor
import biz.i20.campuzcore.modules.features.push.notification.ActionText
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.navigation2.ScreenNavigator as ScreenTransitions
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.ScreenRules
import biz.i20.campuzcore.util.dialog.SaasDialogs
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.EntityQuery
import timber.log.Timber

object ActionDispatcher {

    @JvmStatic
    fun handleAction(activity: Activity, action: Action?) {
        // A null action is dropped with no log or alert.
        if (action == null) return
        val type = action.type

        when {
            // isBundle is checked before the type string, so a bundle action never reaches the
            // message, back, view, web or dial branches.
            action.isBundle -> executeAction(activity, action)

            type == "ACTION_TYPE_MESSAGE" -> ScreenNavigator.postMessage(
                ActionText.fromAction(
                    action
                )
            )
            type == "back" || type == "backToPreviousScreen" -> goBack()
            type == "view" -> openUri(action.getString("uri"))
            type == "web" -> ZalveroUtils2.openWebUrl(activity, action.getString("link"))
            type == "dial" -> ZalveroUtils2.dialPhone(activity, action.getString("phone"))
            else -> Timber.e("passed action: %s", type)
        }
    }

    private fun goBack() {
        // When ScreenRules allows the feature, back shows a sign-out confirmation on the top
        // screen instead of leaving it; otherwise the top screen handles back, and nothing happens
        // if there is no top screen.
        if (ScreenRules.canUseFeature()) {
            SaasDialogs.showSignOutConfirmation(ScreenNavigator.currentTopScreen()!!)
        } else {
            ScreenNavigator.currentTopScreen()?.onBackPressed()
        }
    }

    private fun executeAction(activity: Activity, action: Action) {
        // Non-intercepted actions are expanded by the interceptor, and each resulting action goes
        // back through handleAction, which can return here for bundle actions.
        if (ActionInterceptor.isInterceptedAction(action)) {
            val type = action.type
            // A missing target only shows the in-development alert; execution continues, skips
            // navigation because screen is null, and still reaches finishAction.
            if (isMissingTarget(action)) {
                AlertManager.showInfoRes(StringRes.section_in_development)
            } else if (hasFireTag(action) && SettingsManager.getInstance().stage != Stage.PRODUCTION) {
                handleAction(activity, ActionFactory.guideAction(AppType.ZALVERO))
            }
            val screen = action.screen
            if (screen != null) {
                screen.setListener(action)
                // The flag is moved from the action's params onto the screen, so later reads of
                // this action no longer find the key.
                if (action.hasKey("from_list_menu")) {
                    action.removeParam("from_list_menu")
                    screen.setValue("openedFromListMenu", true)
                }
                // The once variants route exactly like next and modal, and any unknown type falls
                // back to navigateRoot.
                when (type) {
                    "next" -> ScreenTransitions.navigateRoot(activity, action)
                    "next_once" -> ScreenTransitions.navigateRoot(activity, action)

                    "replace" -> ScreenTransitions.navigate(activity, action)
                    "replaceAll" -> ScreenTransitions.resetTo(activity, action)

                    "modal" -> ScreenTransitions.openModal(activity, action)
                    "modal_once" -> ScreenTransitions.openModal(activity, action)

                    "REPLACE_LINE" -> ScreenTransitions.navigateFromTop(activity, action)
                    "REPLACE_ACTION" -> ScreenTransitions.replaceTop(action)

                    else -> ScreenTransitions.navigateRoot(activity, action)
                }

                // Only navigated actions are logged; a missing screen logs nothing.
                ScreenTransitions.logAction(type)

            }
            finishAction(action)
        } else {
            for (interceptedAction in ActionInterceptor.intercept(action).actions)
                handleAction(activity, interceptedAction)
        }
    }

    // True when the target screen or one of its region components is of type "fire"
    private fun hasFireTag(action: Action): Boolean {
        val screen = action.screen
        if ("fire" == screen?.type) return true

        val regions = screen?.regions
        if (regions != null) {
            val all: MutableList<EntityQuery> = ArrayList()
            for (region in regions) {
                all.addAll(region.components)
            }
            // For example, a screen of type list whose regions hold components typed text and fire
            // returns true, and a null screen returns false.
            return all.map { it.type }.any { "fire" == it }
        }
        return false
    }

    private fun isMissingTarget(action: Action): Boolean {
        return action.screen == null
    }

    private fun finishAction(action: Action) {
        // The intercepted mark is cleared for every action that reaches this method, while consume
        // runs only for consumable actions.
        ActionInterceptor.clearIntercepted(action)
        if (action.isConsumable) {
            action.consume()
        }
    }

    private fun openUri(uri: String) {
        ZalveroUtils2.openLink(ScreenNavigator.currentTopScreen(), uri)
    }
}
