/*
 * Turns a target action into a bundle of actions to run. intercept flags the target, then tries
 * the modal, screen and auth interceptors in that order and uses the first bundle returned. When
 * none applies, buildBundle assembles the target, quiz actions, the pending push action, guide,
 * banner, home and redirect actions. It also hands a pending message action to ScreenMessageQueue.
 * Every action in a returned bundle carries the ACTION_IS_INTERCEPTED flag. isInterceptedAction
 * reads that flag and clearIntercepted removes it.
 */
package biz.i20.campuzcore.intercept.action

import biz.i20.data.database.entity.getBooleanOr
import biz.i20.campuzcore.action.OnceActionStorage
import biz.i20.campuzcore.action.ActionFactory
import app.access.EntityRepository
import biz.i20.campuzcore.banner.FullScreenBannerPrefs
import biz.i20.campuzcore.app.logic.config.apps.AppType
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.modules.features.push.intercept.action.feedback.QuizFeedbackInterceptor
import biz.i20.campuzcore.intercept.dialog.ScreenMessageQueue
import biz.i20.campuzcore.ng.engine.component.createsynopsiscomponent.FragmentCreatedStore
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.util.ImageLoader
import biz.i20.data.database.entity.Action

object ActionInterceptor {

    /**
     * Enqueues the current message action (if any) for the screen of the last
     * action in the list, so it shows once that screen is ready.
     */
    private fun queueMessageAction(list: List<Action>) {
        val nextScreen = list.lastOrNull()?.screen
        val currentAction = this.getCurrentAction()
        // Only message-type push actions are queued. A screenless last action leaves the push
        // action in place.
        if (nextScreen != null && currentAction != null && currentAction.isType("ACTION_TYPE_MESSAGE")) {
            ScreenMessageQueue.enqueue(nextScreen, currentAction)
            currentAction.detach()
        }
    }

    /**
     * Builds the full action list for the given toIntercept action and enqueues any
     * message action so it shows once the next screen is ready.
     */
    private fun buildBundle(action: Action): ActionBundle {
        val currentAction = this.getCurrentAction()
        val list = ArrayList<Action>()
        // The target always goes first, so the list is never empty and has a last action to take a
        // screen from.
        list.add(action)
        val quizInterceptor = QuizFeedbackInterceptor.Companion.instance
        list.addAll(quizInterceptor.getQuizActions())

        // Absent entries are dropped. The getters run in this order on every build and have side
        // effects: the Zalvero guide and banner are marked shown, and a persistent redirect is
        // recorded, even before anything is displayed.
        val toAppend = listOfNotNull(
            currentAction?.takeIf { it.isValid() },
            this.getZalveroAction(),
            this.getFullscreenBannerAction(),
            this.getHomeAction(),
            this.findRedirect(action = action),
        )
        list.addAll(toAppend)

        list.forEach {
            this.markIntercepted(action = it)
        }

        // Runs after all appends, so the message goes to the screen of the last appended action.
        // For example, that is the redirect's screen when findRedirect returned one.
        this.queueMessageAction(list = list)

        return ActionBundle(actions = list)
    }

    /**
     * The elvis chain builds each interceptor only if the previous one returned null, so the first
     * non-null bundle wins.
     */
    private fun interceptWithChain(action: Action): ActionBundle? {
        val bundle = ModalInterceptor().intercept(action)
            ?: ScreenInterceptor().intercept(action)
            ?: AuthInterceptor(screen = action.screen).intercept(action)

        bundle?.actions?.forEach {
            this.markIntercepted(action = it)
        }
        return bundle
    }

    /**
     * Takes the redirect from the target's data object entity. A non-persistent redirect is
     * returned on every call. A persistent one is returned only once per screen. For example, a
     * second intercept of the same screen with the same persistent redirect gets null, because
     * OnceActionStorage already holds it.
     */
    private fun findRedirect(action: Action): Action? {
        val next = action.dataObject?.entity?.action ?: return null
        if(!next.isPersistent())
            return next

        val nextScreen = action.screen
        val onceActions = OnceActionStorage.instance
        if(onceActions.hasBeenShown(screen = nextScreen, action = next)) return null

        onceActions.markShown(screen = nextScreen, action = next)
        return next
    }
    private fun getHomeAction(): Action? {
        return FragmentCreatedStore.instance.loadStream()
    }

    private fun getFullscreenBannerAction(): Action? {
        // Returns the banner only when three things hold: banners are enabled in settings, a local
        // fullscreenBanner image exists, and no banner was shown this launch. Later builds in the
        // same launch get null.
        val hasBanner = ImageLoader.hasLocalImage("fullscreenBanner")
        val prefs = FullScreenBannerPrefs.instance
        return if (SettingsManager.instance.isBannerEnabled() && hasBanner && !prefs.wasShownThisLaunch()) {
            prefs.markShownThisLaunch()
            ActionFactory.shared.fullscreenBannerAction()
        } else {
            null
        }
    }

    private fun getZalveroAction(): Action? {
        val state = FeatureFlags.getState()
        // When the feature is off, this returns null with no side effect.
        if(!state.isZalveroEnabled()) return null
        state.markZalveroShown()

        return ActionFactory.shared.guideAction(
            guideType = AppType.ZALVERO
        )
    }

    private fun getCurrentAction(): Action? {
        return EntityRepository.instance.findPushAction()
    }

    private fun isIntercepted(action: Action): Boolean {
        return action.getBooleanOr("ACTION_IS_INTERCEPTED")
    }

    private fun markIntercepted(action: Action) {
        action.putValue("ACTION_IS_INTERCEPTED", true)
    }

    private fun unmarkIntercepted(action: Action) {
        action.removeParam("ACTION_IS_INTERCEPTED")
    }

    fun intercept(toIntercept: Action): ActionBundle {
        // Flagged before the chain runs, so the target carries the flag even when an interceptor
        // returns a bundle without it, such as the modal bundle.
        this.markIntercepted(action = toIntercept)

        return this.interceptWithChain(action = toIntercept) ?: this.buildBundle(action = toIntercept)
    }

    fun isInterceptedAction(action: Action): Boolean {
        return this.isIntercepted(action = action)
    }

    fun clearIntercepted(action: Action) {
        this.unmarkIntercepted(action = action)
    }
}
