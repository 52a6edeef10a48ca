package biz.i20.fire_android.comment2

import biz.i20.fire_android.emoji.UserComment
import f.c.n0.a
import f.c.r

class CommentStore {
    private val oAllComments = a.r1<List<UserComment>>()
    /**
     * addComment reassigns rather than mutates: += on a read-only List builds a new list.
     */
    private var comments: List<UserComment> = mutableListOf()

    private fun publish() {
        oAllComments.d(comments)
    }

    fun addComment(comment: UserComment) {
        comments += comment
        publish()
    }

    fun updateComment(editedComment: UserComment) {
        // Replaces the first comment with the same rank; nothing is published when none matches.
        val updated = comments.toMutableList()
        val index = updated.indexOfFirst { it.rank == editedComment.rank }
        if (index >= 0) {
            updated[index] = editedComment
            comments = updated
            publish()
        }
    }

    fun observeComments(): r<List<UserComment>> = oAllComments.h0()

    /**
     * Replaces the whole list and publishes, even when the contents are unchanged.
     */
    fun setComments(comments: List<UserComment>) {
        this.comments = comments
        publish()
    }


}
