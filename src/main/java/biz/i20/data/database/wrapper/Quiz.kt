/*
 * Wraps an EntityNode as a quiz, working out whether it is open and when its results may be shown.
 */
package biz.i20.data.database.wrapper

import biz.i20.data.database.entity.EntityNode

class Quiz(e: EntityNode):EntityWrapper<Quiz>(e, ::Quiz) {

    enum class DisplayResultsMode(val machineName: String) {
        NEVER("never"),
        AFTER_VOTE("aftervote"),
        AFTER_CLOSE("afterclose");

        companion object {
            fun fromMachineName (machineName: String): DisplayResultsMode? {
                return DisplayResultsMode.values().firstOrNull { it.machineName == machineName }
            }
        }
    }

    /**
     * Reads display_results once and maps it to a mode. Any unmatched string gives null.
     */
    private val displayResultsLazy = lazy { DisplayResultsMode.fromMachineName(e.getString("display_results")) }

    /**
     * Not cached: each access reads both status fields from the node. Either one being "open"
     * makes the quiz open.
     */
    val isOpen: Boolean
        get() {
            return entity.getString("quiz_status") == "open" || entity.getString("status") == "open"
        }

    val displayResults: DisplayResultsMode? by displayResultsLazy
}
