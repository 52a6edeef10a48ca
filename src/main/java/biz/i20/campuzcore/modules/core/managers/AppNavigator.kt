package biz.i20.campuzcore.modules.core.managers

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import biz.i20.campuzcore.ui.activity.LaunchScreenActivity
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.commands.Back
import ru.terrakok.cicerone.commands.BackTo
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Forward
import ru.terrakok.cicerone.commands.Replace

/**
 * Carries out router commands in one activity: a screen key names either another activity (an
 * intent) or a fragment shown in the container. Forward adds to the back stack, Replace swaps the
 * current screen, BackTo pops to a key (or to the root), Back pops or finishes the activity.
 */
open class AppNavigator(
    private val activity: FragmentActivity,
    private val containerId: Int
) : Navigator {

    companion object {
        /**
         * Restarts the app's start flow, which opens the main screen, and clears the task's
         * activities above it.
         */
        fun openMain(activity: Activity) {
            val intent = Intent(activity, LaunchScreenActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
            activity.finish()
        }
    }

    /**
     * The fragment for the key, or null when the key is not a fragment screen.
     */
    open fun createFragment(screenKey: String, data: Any?): Fragment? = null

    /**
     * The intent for the key, or null when the key is not an activity screen.
     */
    open fun createIntent(screenKey: String, data: Any?): Intent? = null

    override fun applyCommands(commands: Array<Command>) {
        activity.supportFragmentManager.executePendingTransactions()
        commands.forEach(::applyCommand)
    }

    protected open fun applyCommand(command: Command) {
        when (command) {
            is Forward -> forward(command.screenKey, command.transitionData)
            is Replace -> replace(command.screenKey, command.transitionData)
            is BackTo -> backTo(command.screenKey)
            is Back -> back()
        }
    }

    private fun forward(screenKey: String, data: Any?) {
        val intent = createIntent(screenKey, data)
        if (intent != null) {
            activity.startActivity(intent)
            return
        }
        val fragment = createFragment(screenKey, data) ?: return unknownScreen(screenKey)
        activity.supportFragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .addToBackStack(screenKey)
            .commit()
    }

    private fun replace(screenKey: String, data: Any?) {
        val intent = createIntent(screenKey, data)
        if (intent != null) {
            activity.startActivity(intent)
            activity.finish()
            return
        }
        val fragment = createFragment(screenKey, data) ?: return unknownScreen(screenKey)
        val manager = activity.supportFragmentManager
        if (manager.backStackEntryCount > 0) {
            manager.popBackStackImmediate()
            manager.beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(screenKey)
                .commit()
        } else {
            manager.beginTransaction()
                .replace(containerId, fragment)
                .commit()
        }
    }

    private fun backTo(screenKey: String?) {
        val manager = activity.supportFragmentManager
        if (screenKey == null) {
            for (i in 0 until manager.backStackEntryCount) {
                manager.popBackStack()
            }
        } else {
            manager.popBackStack(screenKey, 0)
        }
    }

    private fun back() {
        val manager = activity.supportFragmentManager
        if (manager.backStackEntryCount > 0) {
            manager.popBackStackImmediate()
        } else {
            activity.finish()
        }
    }

    /**
     * A key no screen answers to is a programming error.
     */
    protected open fun unknownScreen(screenKey: String) {
        throw IllegalArgumentException("Unknown screen key: $screenKey")
    }
}
