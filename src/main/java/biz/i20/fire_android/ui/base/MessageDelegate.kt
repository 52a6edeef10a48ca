/*
 * Shows messages and hides the keyboard for a screen hosted by an activity or a fragment. Both
 * dialog methods end in a snackbar with an empty title, and resource IDs are resolved to strings
 * first.
 */
package biz.i20.fire_android.ui.base

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import biz.i20.fire_android.util.SnackbarBuilder
import ui.viewext.FabHelper

class MessageDelegate(
    private val activity: Activity?,
    private val fragment: Fragment?
) : BaseView {

    /**
     * Throws from requireActivity if the fragment is detached, or from the assertion if both hosts
     * are null.
     */
    private val requireContext: Context
        get() = (activity ?: fragment?.requireActivity())!!

    override fun showDialogMessage(message: CharSequence) {
        showSnackbar("", message)
    }

    override fun showDialogResource(id: Int) {
        showDialogMessage(getStringOrEmpty(id))
    }

    override fun showToastResource(id: Int) {
        showToast(getStringOrEmpty(id))
    }

    fun showSnackbar(title: CharSequence, message: CharSequence) {
        SnackbarBuilder.create(requireContext, title, message)
            .show()
    }

    /**
     * Resolves to an empty string when neither host yields a context.
     */
    fun getStringOrEmpty(resId: Int) = activity?.getString(resId)
        ?: fragment?.context?.getString(resId) ?: ""

    fun showToast(message: String) {
        Toast.makeText(requireContext, message, Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Does nothing when both hosts are null, but a detached fragment still throws from
     * requireActivity.
     */
    override fun hideKeyboard() {
        (activity ?: fragment?.requireActivity())?.let {
            FabHelper
                .hideKeyboard(it)
        }
    }
}
