/*
 * Feeds PollResultsGrouper two quizzes and two polls. It checks that the output is an active
 * section followed by a results section, each holding the expected ids.
 */
package biz.i20.campuzcore.view.poll

import android.app.Application
import biz.i20.campuzcore.R
import biz.i20.data.database.entity.EntityNode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PollResultsGrouperTest {

    /**
     * Builds a typed EntityNode with an id and a single stored value, which is all the grouper
     * reads here.
     */
    private fun entity(type: String, id: Int, key: String, value: Any) =
        EntityNode().setType(type).apply { this.id = id; putValue(key, value) }

    @Test
    fun openQuizzesAndActivePollsComeBeforeResults() {
        // Quiz 2 (quiz_status open) and poll 3 (active true) form the first group. Quiz 1 (status
        // closed) and poll 4 (active false) form the second. Each group keeps input order.
        val groups = PollResultsGrouper().group(listOf(
            entity("quiz", 1, "status", "closed"), entity("quiz", 2, "quiz_status", "open"),
            entity("poll", 3, "active", true), entity("poll", 4, "active", false)))
        assertEquals(listOf(R.string.active_polls, R.string.polls_result), groups.map { it.sectionHeader!!.titleRes })
        assertEquals(listOf(listOf(2, 3), listOf(1, 4)), groups.map { group -> group.data.map { it.id } })
    }
}
