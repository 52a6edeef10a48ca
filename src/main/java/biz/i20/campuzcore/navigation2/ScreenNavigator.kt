/*
 * Keeps a stack of navigation lines, each tying a base action and a queue of later actions to one
 * ScreenActivity, plus a separate pip line held outside that stack. Opening a root or a modal
 * pushes a line with no activity and asks the navigator module to start the screen. When the
 * activity arrives, registerScreen binds it to the newest unbound line whose base screen id
 * matches. Later actions in the same line are shown inside that activity by showScreen, and no new
 * activity is started. unregisterScreen drops lines when their activity goes away.
 */
package biz.i20.campuzcore.navigation2

import biz.i20.data.database.entity.getBooleanOr
import timber.log.Timber
import android.app.Activity
import biz.i20.campuzcore.auth.session.ScreenNavigator as NavigationModule
import biz.i20.campuzcore.screen.component.template.ScreenComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.Screen

object ScreenNavigator {

    val shared: ScreenNavigator
        get() = this


    /**
     * Ordered oldest to newest, and the last entry is the top line that navigate, topScreen and
     * navigateFromTop work from.
     */
    val lines = mutableListOf<NavigationLine>()
    /**
     * Held outside lines while its activity is pipped, and restorePip puts it back on top.
     */
    private var pipLine: NavigationLine? = null

    fun topLine(): NavigationLine? = lines.lastOrNull()

    fun replaceTop(
        action: Action
    ) {

        // Skips lines whose activity has not registered yet, so the replacement lands in a live
        // activity. With no such line nothing is replaced.
        val line = lines.lastOrNull {
            it.screen != null
        }

        if (line != null) {

            val activity = line.screen!!

            val lastReplace = line.replaceQueue.lastOrNull()

            // With an empty queue the base action itself is swapped. Otherwise only the newest
            // queued action is swapped, so the depth of the line stays the same.
            if (lastReplace == null) {

                line.initialAction = action
                showScreen(activity, action)

            } else {

                line.replaceQueue.remove(lastReplace)
                line.replaceQueue.add(action)

                showScreen(activity, action)
            }
        }

        logAction("replace last component")
    }

    fun registerScreen(
        screen: ScreenActivity,
        screenObj: Screen
    ) {

        // Picks the newest unbound line whose base screen id equals the arriving screen's id, so a
        // line already bound to an activity is never rebound.
        val line = lines.lastOrNull {

            val screen = it.initialAction.screen

            screen?.id == screenObj.id &&
                    it.screen == null

        }

        if (line == null) {

            // No line is waiting for this screen, so the activity is closed and does not stay
            // outside the stack.
            screen.finish()

        } else {

            line.attachScreen(screen)

        }

        logAction("register")
    }

    fun unregisterScreen(
        screen: ScreenActivity
    ) {

        lines.removeAll {
            it.screen == screen
        }

        if (pipLine?.screen == screen) {
            pipLine = null
        }

        logAction("unregister")
    }

    fun firstLineOf(
        screen: ScreenActivity
    ): NavigationLine? {

        return lines.firstOrNull {
            it.screen == screen
        }
    }

    fun canGoBack(
        screen: ScreenActivity
    ): Boolean {

        // An activity with no line can go back whenever more than one line exists. With lines [A,
        // B], an activity bound to B gives index 0 and true, and one bound to A gives -1 and
        // false.
        val line = lastLineOf(screen)
            ?: return lines.size > 1

        val idx = lines.indexOf(line) - 1

        return idx >= 0
    }

    fun lineCount(): Int {
        return lines.size
    }

    fun closeLastComponent(
        screen: ScreenActivity
    ) {

        val line = lastLineOf(screen)

        if (line != null) {

            val last = line.replaceQueue.lastOrNull()
                ?: line.initialAction

            // With a queue [a, b] the index is 0, so a is shown and b at index 1 is removed. With
            // a queue [a] the index is -1, getOrNull misses, the base action is shown and index 0
            // is removed.
            val idx = replaceIndex(last, line)

            // null means only the base action is left, so the whole line and its activity are
            // closed.
            if (idx == null) {

                line.clearAndFinish()
                lines.remove(line)

            } else {

                val prev = line.replaceQueue.getOrNull(idx)
                    ?: line.initialAction

                line.replaceQueue.removeAt(idx + 1)

                showScreen(screen, prev)
            }

        }

        logAction("close last component")
    }

    fun replaceLine(
        activity: Activity,
        line: NavigationLine,
        action: Action
    ) {

        val existingActivity = line.screen

        // The queue is cleared in both branches, so the new action becomes the only entry of the
        // line.
        line.replaceQueue.clear()

        if (existingActivity == null) {

            // The line never got an activity, so it is dropped and a new root is opened from the
            // calling activity.
            lines.remove(line)

            navigateRoot(activity, action)

        } else {

            line.initialAction = action

            showScreen(existingActivity, action)
        }
    }

    fun resetTo(
        activity: Activity,
        action: Action
    ) {

        lines.forEach {
            it.clearAndFinish()
        }

        lines.clear()

        navigateRoot(activity, action)
    }

    fun navigateRoot(
        activity: Activity,
        action: Action
    ) {

        // If the pip line already shows this screen on top, that pip activity is finished before
        // the screen is opened again.
        if (pipLine != null &&
            pipLine!!.matchesTop(action)
        ) {
            pipLine!!.screen?.finish()
            pipLine = null
        }

        // Menu actions stay in the top line, and every other action starts a new line and
        // activity.
        val fromMenu =
            action.getBoolean("IS_FROM_MENU") ||
                    action.screen?.getBoolean("openedFromListMenu") == true

        if (fromMenu) {
            navigate(activity, action)
        } else {
            openNewLine(activity, action)
        }
    }

    fun navigate(
        activity: Activity,
        action: Action
    ) {

        val line = lines.lastOrNull()

        if (line == null) {

            openNewLine(activity, action)

        } else {

            navigateInLine(line, action)
        }
    }

    fun openNewLine(
        activity: Activity,
        action: Action
    ) {

        // The line is added before the screen opens so that registerScreen can find it while it is
        // unbound. action.screen must be non-null.
        val line = NavigationLine(action)

        lines.add(line)

        NavigationModule.createNavigator()
            .openScreen(action.screen!!, activity)
    }


    fun navigateFromTop(
        activity: Activity,
        action: Action
    ) {

        val line = lines.lastOrNull()

        if (line == null) {

            navigateRoot(activity, action)

        } else {

            replaceLine(activity, line, action)
        }
    }

    fun openModal(
        activity: Activity,
        action: Action
    ) {

        val line = NavigationLine(action)

        lines.add(line)

        // When the key is absent the modal is closable.
        val closable =
            action.getBooleanOr(
                "IS_MODAL_CLOSABLE",
                true
            )

        NavigationModule.createNavigator()
            .navigate(
                activity,
                action.screen!!,
                closable
            )
    }

    fun navigateInLine(
        line: NavigationLine,
        action: Action
    ) {

        // A line without an activity yet ignores the action.
        val activity = line.screen ?: return

        // If the same screen is already on top, only the drawer is closed and nothing is pushed.
        if (line.matchesTop(action)) {

            activity.hamburgerController?.setDrawerOpen(false)

        } else {

            // An earlier entry with the same positive screen id is moved to the end, so a queue
            // [x(5), y(7)] plus an action with id 5 becomes [y, action]. When the match is the
            // base action, remove finds nothing and the action is simply appended.
            val existing = line.findMatching(action)

            if (existing != null) {
                line.replaceQueue.remove(existing)
            }

            line.replaceQueue.add(action)

            showScreen(activity, action)
        }
    }

    fun currentScreen(): ScreenActivity? {

        // Unlike topScreen, this skips lines still waiting for their activity.
        val line = lines.lastOrNull {
            it.screen != null
        }

        return line?.screen
    }

    fun pipScreen(
        screen: ScreenActivity
    ) {

        // Only one pip line is kept, so the previous pip activity is finished first.
        pipLine?.let {

            it.screen?.finish()
            pipLine = null
        }

        // The screen's newest line leaves the stack and becomes the pip line. If the screen has no
        // line, pipLine ends up null.
        val line = lastLineOf(screen)

        line?.let {
            lines.remove(it)
        }

        pipLine = line
    }

    fun previousScreen(
        screen: ScreenActivity
    ): ScreenActivity? {

        // Uses the screen's first line, and the line before it may be unbound, which gives null.
        val line = lines.firstOrNull {
            it.screen == screen
        }

        val prev = if (line == null) {
            null
        } else {

            val idx = lines.indexOf(line) - 1

            lines.getOrNull(idx)
        }

        return prev?.screen
    }

    fun topScreen(): ScreenActivity? {
        return lines.lastOrNull()?.screen
    }

    fun restorePip(
        screen: ScreenActivity
    ) {

        val line = pipLine

        if (line == null) {

            Timber.d("Nothing to unpip")

        } else if (line.screen == screen) {

            // Only the activity that was pipped can bring its line back, and the line returns at
            // the top of the stack.
            lines.add(line)
            pipLine = null
        }
    }

    fun isModalShowing(
        screen: ScreenComponent
    ): Boolean {

        // In each line, only the first action whose screen equals the component's screen object is
        // checked for the modal type.
        lines.forEach { navigationLine ->

            val action = navigationLine.allActions().find {

                it.screen == screen.screenObj

            }

            if (action?.isType("modal") == true) {
                return true
            }
        }

        return false
    }

    private fun replaceIndex(
        action: Action,
        line: NavigationLine
    ): Int? {

        return if (action == line.initialAction) {
            null
        } else {
            // Gives the index of the entry before the last queued one. It is -1 when the queue has
            // one entry, which makes the base action the previous one.
            line.replaceQueue.lastIndex - 1
        }
    }

    private fun lastLineOf(
        activity: ScreenActivity
    ): NavigationLine? {

        return lines.lastOrNull {
            it.screen == activity
        }
    }

    private fun showScreen(
        activity: ScreenActivity,
        action: Action
    ) {

        // Throws when the action has no screen, so callers must pass only actions that carry a
        // screen.
        val screenObj = action.screen
            ?: throw RuntimeException("Navigation action has no screen")

        activity.showScreen(screenObj)

        // When the activity has a screen navigation, its selection follows the screen just shown.
        activity.screenNavigation
            ?.selectScreen(screenObj)
    }

    fun logAction(
        action: String
    ) {
        // Intentionally does nothing.
    }

}
