/*
 * Base for fragments that implement BaseView. Messages become snackbars or toasts, keyboard hiding
 * goes through the helper, and onDestroy calls clearSubscriptions to dispose the tracked
 * subscriptions. isAutoRefreshEnabled is false unless a subclass overrides it.
 */
package biz.i20.fire_android.ui.base

import android.widget.Toast
import app.subscription.SubscriptionTracker
import app.subscription.Trackable
import ui.viewext.FabHelper as KeyboardUtils
import app.subscription.Trackable.Defaults.disposeAllTracked
import biz.i20.fire_android.util.SnackbarBuilder

abstract class BaseFragment : androidx.fragment.app.Fragment(),
    BaseView, Trackable by SubscriptionTracker() {


  override fun onDestroy() {
    super.onDestroy()
    clearSubscriptions()
  }

  override fun showDialogMessage(message: CharSequence) {
    showDialog("", message)
  }

  override fun showDialogResource(message: Int) {
    // Goes through showDialogMessage, so an override of that method also handles resource
    // messages.
    showDialogMessage(getString(message))
  }

  open fun showDialog(title: CharSequence?, message: CharSequence) {
    SnackbarBuilder.create(
        requireContext(), title, message)
        .show()
  }

  open val isAutoRefreshEnabled: Boolean
    get() = false

  /**
   * Called from onDestroy. An override that skips disposeAllTracked leaves tracked subscriptions undisposed.
   */
  open fun clearSubscriptions() {
    disposeAllTracked()
  }

  open fun showToast(message: String) {
    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
  }

  override fun hideKeyboard() {
    // requireActivity throws IllegalStateException when the fragment is not attached.
    KeyboardUtils.hideKeyboard(requireActivity())
  }

  override  fun showToastResource(resourceId: Int) {
    val message = getString(resourceId)
    showToast(message)
  }
}
