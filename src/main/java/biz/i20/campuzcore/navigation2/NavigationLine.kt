package biz.i20.campuzcore.navigation2

import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.Action

class NavigationLine(

    // Replaced by replaceLine() and replaceTop() when the line gets a new
    // base action.
    var initialAction: Action,

    val replaceQueue: MutableList<Action> = mutableListOf(),

    ) {

    var screen: ScreenActivity? = null
        private set

    fun attachScreen(screenActivity: ScreenActivity) {
        screen = screenActivity
    }

    /**
     * The screen reference is kept after finishing.
     */
    fun clearAndFinish() {
        replaceQueue.clear()
        screen?.finish()
    }

    private fun positiveId(action: Action): Int? {
        // Ids of zero or below count as missing, so such actions never match.
        return action.screen?.id?.takeIf { it > 0 }
    }

    fun findMatching(action: Action): Action? {

        val id = positiveId(action)

        // The base action is checked before queued ones.
        return allActions().firstOrNull {
            id != null && positiveId(it) == id
        }
    }

    fun allActions(): List<Action> {
        return listOf(initialAction) + replaceQueue
    }

    fun matchesTop(action: Action): Boolean {

        val last = allActions().lastOrNull()

        // Two actions without a screen also match, since both ids are null. Screens built in the app
        // have no id (0): as in findMatching, those never match, so one can replace another.
        return last != null && last.screen?.id == action.screen?.id && (action.screen == null || positiveId(action) != null)
    }


    fun hasQueuedActions(): Boolean {
        return replaceQueue.isNotEmpty()
    }

}
