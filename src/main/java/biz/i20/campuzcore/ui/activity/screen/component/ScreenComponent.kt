/*
 * Base class for one part of a ScreenActivity: a subclass builds its view in createView, exposes a
 * root container and renders in refresh. All other lifecycle, push and event hooks do nothing by
 * default.
 */
package biz.i20.campuzcore.ui.activity.screen.component

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.push.notification.AbstractPushNotification
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity

abstract class ScreenComponent(protected val screen: ScreenActivity) {

    abstract fun createView(context: Context, parent: ViewGroup): View

    abstract fun getRootView(): ViewGroup

    /**
     * An override that does not call super must call refresh itself, or nothing is rendered.
     */
    open fun onViewAttached(view: View) {
        refresh()
    }

    open fun onAttach() {

    }

    /**
     * Renders the component's content. Called from [onViewAttached].
     */
    abstract fun refresh()

    /**
     * Default false means the component does not claim the back press; handlesPush behaves the
     * same way for pushes.
     */
    open fun handlesBackPress(): Boolean {
        return false
    }

    open fun handlesPush(pushController: AbstractPushNotification): Boolean {
        return false
    }

    open fun onRestoreState(state: Bundle?) {
    }

    open fun onShow() {

    }

    open fun onEvent(event: Event) {}

    open fun onHide() {

    }

    open fun onDestroy() {

    }

    open fun onDetach() {

    }

    open fun onRefresh() {

    }

}
