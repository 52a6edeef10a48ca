package biz.i20.campuzcore.vote

import biz.i20.data.database.model.Item
import io.realm.Realm as w

// Realm write that flags the poll entity as voted by the current user
internal object MarkPollVotedTransaction : (w, Item) -> Unit {

    override fun invoke(r: w, e: Item) {
        markPollVoted(r, e)
    }

    /**
     * Setting both flags makes the page report the vote as this user's own choice rather than
     * another.
     */
    private fun markPollVoted(r: w, e: Item) {
        e.putValue(r, "POLL_VOTED", true)
        e.putValue(r, "voted", true)
    }

}
