package biz.i20.campuzcore.vote

import biz.i20.data.database.model.Item
import io.realm.Realm

// Realm write that flags the poll entity as voted by the current user
internal object MarkPollVotedTransaction : (Realm, Item) -> Unit {

    override fun invoke(realm: Realm, item: Item) {
        markPollVoted(realm, item)
    }

    /**
     * Setting both flags makes the page report the vote as this user's own choice rather than
     * another.
     */
    private fun markPollVoted(realm: Realm, item: Item) {
        item.putValue(realm, "POLL_VOTED", true)
        item.putValue(realm, "voted", true)
    }

}
