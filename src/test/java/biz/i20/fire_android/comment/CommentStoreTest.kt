/*
 * Checks CommentStore edits by rank. An edit replaces the stored comment of the same rank and
 * publishes the new list, while an edit of an unknown rank publishes nothing.
 */
package biz.i20.fire_android.comment

import biz.i20.fire_android.activity.UserLabel
import biz.i20.fire_android.emoji.UserComment
import org.junit.Assert.assertEquals
import org.junit.Test

class CommentStoreTest {

    /**
     * Only rank and text matter to these checks; the other UserComment arguments are fixed.
     */
    private fun comment(rank: Int, text: String) =
        UserComment(UserLabel().apply { this.rank = rank; comment = text }, "", true, null)

    @Test
    fun anEditReplacesTheCommentOfTheSameRankAndPublishesTheList() {
        val store = CommentStore()
        store.setComments(listOf(comment(1, "first"), comment(2, "second")))
        // test() subscribes after setComments, so the first value seen is whatever the observable
        // gives a late subscriber.
        val seen = store.observeComments().test()

        store.updateComment(comment(2, "edited"))

        assertEquals(listOf("first", "edited"), seen.values().last().map { it.text })
    }

    @Test
    fun anEditOfAnUnknownRankPublishesNothing() {
        val store = CommentStore()
        store.setComments(listOf(comment(1, "first")))
        val seen = store.observeComments().test()

        store.updateComment(comment(7, "lost"))

        // The count stays at the one value received on subscribing, so the unknown rank published
        // no list.
        assertEquals(1, seen.valueCount())
    }
}
