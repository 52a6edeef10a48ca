/*
 * Base for full-screen dialog fragments whose content is a data-binding layout. onCreateView
 * inflates layoutId into binding and then calls setupViews, while onCreateDialog supplies a
 * title-less window stretched to the whole screen. Requests from the BaseView contract become
 * snackbars, toasts or keyboard hiding, and the subscriptions held in compositeDisposable are
 * disposed in onDestroy.
 */
package biz.i20.fire_android.ui.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.subscription.SubscriptionTracker
import app.subscription.Trackable
import ui.viewext.FabHelper as KeyboardUtils
import biz.i20.campuzcore.profile.edit.ObservableFlag
import biz.i20.fire_android.util.SnackbarBuilder

abstract class BaseBindingDialog<Binding : ViewDataBinding> : AppCompatDialogFragment(),
    BaseView, Trackable by SubscriptionTracker() {

  protected lateinit var binding: Binding

  val dialogHelper =
      ObservableFlag()

  fun showIn(activity: AppCompatActivity) {
    show(activity.supportFragmentManager, null)
  }

  open fun showToast(message: String) {
    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    // Inflated before setupViews so subclasses can use binding there; attachToParent is false
    // because DialogFragment attaches the root itself.
    binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
    setupViews(savedInstanceState)
    return binding.root
  }

  override fun onDestroy() {
    super.onDestroy()
    // Once disposed, the composite also disposes anything added to it later.
    compositeDisposable.dispose()
  }

  protected abstract val layoutId: Int

  protected abstract fun setupViews(savedInstanceState: Bundle?)

  /**
   * Reading binding before onCreateView has run throws UninitializedPropertyAccessException.
   */
  @JvmName("requireBinding") protected fun getBinding(): Binding {
    return binding
  }

  override fun showDialogMessage(message: CharSequence) {
    // No title is passed, so the snackbar shows only the message.
    showDialog(null, message)
  }

  override fun showDialogResource(message: Int) {
    showDialog(null, getString(message))
  }

  open fun showDialog(title: CharSequence?, message: CharSequence) {
    SnackbarBuilder.create(
        requireContext(), title, message)
        .show()
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    setStyle(0, android.R.style.Theme);

    val start = requireActivity()
    // Only a placeholder content view; DialogFragment sets the view from onCreateView as the
    // dialog's content.
    val layout = FrameLayout(start)
    layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    val builder = Dialog(start)
    builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
    builder.setContentView(layout)
    val window = builder.window
    // Stretches the window over both screen dimensions, overriding the placeholder's wrap-content
    // height.
    window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

    return builder
  }




  override fun hideKeyboard() {
    KeyboardUtils.hideKeyboard(view)
  }

  /** Back from the dialog closes it; dialogs with inner steps override this. */
  open fun goBack() {
    dismiss()
  }

  override  fun showToastResource(resourceId: Int) {
    val message = getString(resourceId)
    showToast(message)
  }
}
