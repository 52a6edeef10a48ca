/*
 * Holds the current comment list and republishes the whole list through a BehaviorSubject after
 * each change, so a new subscriber to observeComments gets the latest list at once. Nothing is
 * emitted before the first add, update or set call.
 */
package biz.i20.fire_android.comment

import biz.i20.fire_android.emoji.UserComment
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable

class CommentStore {
    private val oAllComments = BehaviorSubject.create<List<UserComment>>()
    private var comments: List<UserComment> = mutableListOf()

    private fun publish() {
        oAllComments.onNext(comments)
    }

    fun addComment(comment: UserComment) {
        // On a var of read-only List type, += builds a new list, so a list already published is
        // not changed in place.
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

    fun observeComments(): Observable<List<UserComment>> = oAllComments.hide()

    fun setComments(comments: List<UserComment>) {
        this.comments = comments
        publish()
    }


}
