/*
 * Base for a screen whose host is either an activity or a fragment, with context and activity
 * resolved from whichever was given. Dialog and keyboard calls go to a MessageDelegate built from
 * the same hosts, while toasts are shown directly. Subclasses supply the view through the abstract
 * creation methods and may override the empty lifecycle hooks and the navigator.
 */
package biz.i20.fire_android.ui.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import biz.i20.fire_android.app.FireApp
import ru.terrakok.cicerone.Navigator

abstract class BaseScreen(
    private val activity: Activity? = null,
    private val fragment: Fragment? = null
) : BaseView {

    private val messageDelegate = MessageDelegate(activity, fragment)
    /**
     * Lazy so that provideNavigator, which subclasses override, is not called from the base
     * constructor before subclass fields exist.
     */
    private val navigator: Navigator by lazy { provideNavigator() }

    /**
     * Throws when no activity was passed and the fragment is absent or not attached to an
     * activity.
     */
    val requireActivity: Activity
        get() = getActivity ?: throw RuntimeException("AppCompatActivity not provided")

    val requireAppCompatActivity: AppCompatActivity
        get() = getAppCompatActivity ?: throw RuntimeException("AppCompatActivity not provided")

    val getActivity: Activity?
        get() = activity ?: fragment?.activity

    /**
     * Null when the host activity is a plain Activity rather than an AppCompatActivity.
     */
    val getAppCompatActivity: AppCompatActivity?
        get() = (activity as? AppCompatActivity) ?: (fragment?.activity as? AppCompatActivity)

    // Falls back to the application context when no screen context is available
    val getContext: Context
        get() = activity ?: fragment?.activity ?: fragment?.context ?: FireApp.getApp().application

    /**
     * The first call creates the navigator through provideNavigator; later calls register the same
     * instance again.
     */
    open fun bindNavigator() {
        FireApp
            .getApp()
            .diProvider
            .setNavigator(navigator)
    }

    open fun onCreate(savedInstanceState: Bundle?) {

    }

    abstract fun createView(context: Context, parent: ViewGroup?): View

    abstract fun onViewCreated(view: View)

    open fun onRestoreState(savedInstanceState: Bundle?) {

    }

    open fun onResume() {

    }

    open fun onPause() {

    }

    /**
     * Returns only the activity passed in; unlike getActivity, it never consults the fragment.
     */
    fun getHostActivity(): Activity? = activity

    override fun showDialogMessage(message: CharSequence) {
        messageDelegate.showDialogMessage(message)
    }

    override fun showDialogResource(id: Int) {
        messageDelegate.showDialogResource(id)
    }

    override fun showToastResource(id: Int) {
        // Uses getContext, so the toast still appears via the application context when no host is
        // attached.
        Toast.makeText(getContext, id, Toast.LENGTH_SHORT)
            .show()
    }

    override fun hideKeyboard() {
        messageDelegate.hideKeyboard()
    }

    /**
     * The default navigator ignores every command it receives.
     */
    protected open fun provideNavigator(): Navigator = Navigator { }

}
