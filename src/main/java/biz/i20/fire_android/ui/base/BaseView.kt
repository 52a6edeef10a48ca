/*
 * Declares the feedback a presenter can ask of its view.
 */
package biz.i20.fire_android.ui.base

interface  BaseView {
  fun showDialogMessage(message: CharSequence)
  fun showDialogResource(message: Int)
  fun hideKeyboard()
  fun showToastResource(resourceId: Int)
}
