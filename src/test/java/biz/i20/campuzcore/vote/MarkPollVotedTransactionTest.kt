/*
 * Saves a poll in an EntityRepository and applies MarkPollVotedTransaction through updateExisting.
 * It then reloads the poll by generated id to check that both the POLL_VOTED and voted flags are
 * true.
 */
package biz.i20.campuzcore.vote

import android.app.Application
import app.realm.repository.EntityRepository
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.getBooleanOr
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MarkPollVotedTransactionTest {

    @Test
    fun acceptedVoteMarksTheStoredPollAsVotedByThisUser() {
        val repository = EntityRepository()
        // The returned entity is kept because it carries the generatedId that the later lookup
        // needs.
        val poll = repository.save(EntityNode().setType("poll").apply { id = 41 })
        repository.updateExisting(poll, MarkPollVotedTransaction)
        // Reloading from the repository checks that the change reached the store, not only the
        // object in hand.
        val stored = repository.getByGeneratedId(poll.generatedId)!!
        assertTrue(stored.getBooleanOr("POLL_VOTED") && stored.getBooleanOr("voted"))
    }
}
