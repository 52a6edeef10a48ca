/*
 * Turns the act summaries into the comment list and applies local changes to it. observeComments
 * reads the login state once, then builds a comment list from each ActSummary and stores it in
 * CommentStore. The stream it returns is read back from that store, sorted by order and filtered
 * by the current only-my-comments flag. Edits go to labelService first; the result passes through
 * commentEditedSubject into the store, and the store's new list then reaches subscribers. Every
 * subscription is added to rxTrackable.
 */
package biz.i20.fire_android.comment

import biz.i20.fire_android.api.endpoints.UserRepository
import biz.i20.fire_android.session.LoginState
import biz.i20.fire_android.session.UserManager
import biz.i20.fire_android.activity.ActSummary
import biz.i20.fire_android.activity.UserLabel
import biz.i20.fire_android.emoji.UserComment
import app.subscription.Trackable
import app.subscription.addTo
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import java.util.Comparator

class CommentsRepository(
    private val actId: Int,
    private val userManager: UserManager,
    private val labelService: UserRepository,
    onlyMyCommentsInitial: Boolean,
    private val rxTrackable: Trackable
) {

    /**
     * The default value means every subscriber gets the current filter immediately.
     */
    private val onlyMyCommentsSubject = BehaviorSubject.createDefault(onlyMyCommentsInitial)
    /**
     * Carries each comment that editComment gets back; in this class its only subscriber is the
     * init block, which hands the comment to the store.
     */
    private val commentEditedSubject = BehaviorSubject.create<UserComment>()

    private val commentsStore = CommentStore()

    /**
     * Subscribing in init lets edits reach the store even before observeComments is called.
     */
    init {
        val disposable = commentEditedSubject
            .subscribe(
                commentsStore::updateComment,
                Timber::e
            )
        disposable.addTo(rxTrackable)
    }

    private fun filterOnlyMy(
        allComments: List<UserComment>,
        onlyMy: Boolean
    ) = filterComments(allComments, onlyMy)

    private fun buildUserComment(label: UserLabel, isMine: Boolean) =
        getImageForLabel(label)
            .map {
                newUserComment(label, isMine, it)
            }

    private fun newUserComment(
        label: UserLabel,
        isMine: Boolean,
        avatarUrl: String
    ): UserComment {
        // New comments carry the avatar from labelService and no emoji.
        return UserComment(label, avatarUrl, isMine, null)
    }

    // my comments first, then the friends' ones; labels without a comment are skipped
    private fun computeCommentsFor(
        actSummary: ActSummary
    ): Single<List<UserComment>> {
        // flatMapSingle can emit in the order the avatar lookups finish, so order within each
        // group is not fixed. Concat still puts every own comment before any friend's comment. The
        // order shown to the user comes from sortComments in observeComments, not from this list.
        val myComments = Observable
            .fromIterable(actSummary.userLabels.filter { !it.comment.isNullOrBlank() })
            .flatMapSingle(::myCommentSingle)
        return Observable
            .concat(
                myComments,
                Observable.fromIterable(actSummary.friendsLabels.filter { !it.comment.isNullOrBlank() })
                    .flatMapSingle(::friendCommentSingle)
            )
            .toList()
    }

    private fun myCommentSingle(label: UserLabel): Single<UserComment> =
        buildUserComment(label, isMine = true)

    private fun friendCommentSingle(label: UserLabel) =
        buildUserComment(label, false)

    /**
     * The edited comment keeps the old avatar and emoji, takes the rest from the label the server
     * returned, and is always marked as mine.
     */
    private fun asEditedComment(
        commentToEdit: UserComment,
        label: UserLabel
    ) = UserComment(label, commentToEdit.avatarUrl, true, commentToEdit.emojiUri)

    private fun filterComments(
        list: List<UserComment>,
        onlyMy: Boolean
    ): List<UserComment> =
        if (!onlyMy) {
            list
        } else {
            list.filter { it.isMine }
        }

    private fun getImageForLabel(label: UserLabel): Single<String> =
        labelService.getAvatar(label.authorId)

    /**
     * Login state is read once per subscription. Observable.just emits that one value, so later
     * logins or logouts are not picked up here.
     */
    private fun getAuthStatus(): Observable<LoginState> = userManager
        .let {
            val loggedIn = it.isLoggedIn
            val loginState = if (loggedIn) {
                LoginState.LOGGED_IN
            } else {
                LoginState.LOGGED_OUT
            }
            Observable.just(loginState)
        }

    private fun emitCommentEdited(comment: UserComment) {
        commentEditedSubject.onNext(comment)
    }

    private fun sortComments(it: List<UserComment>) =
        it.sortedWith(COMMENTS_COMPARATOR)

    private fun combineWithOnlyMy(allComments: List<UserComment>) =
        onlyMyCommentsSubject.map { filterOnlyMy(allComments, it) }

    fun showOnlyMyComments(onlyMy: Boolean) {
        onlyMyCommentsSubject.onNext(onlyMy)
    }

    /**
     * The comment is added as a new store entry, whereas results from editComment go through
     * updateComment.
     */
    fun onCommentEdit(userComment: UserComment) {
        commentsStore.addComment(userComment)
    }

    /**
     * The store only changes after editLabel succeeds; a failure is logged and nothing else
     * changes.
     */
    fun editComment(commentToEdit: UserComment, newCommentText: String) {
        val disposable = labelService
            .editLabel(
                actId,
                commentToEdit,
                newCommentText
            )
            .map { asEditedComment(commentToEdit, it) }
            .subscribe(
                { emitCommentEdited(it) },
                Timber::e
            )
        disposable.addTo(rxTrackable)
    }

    fun observeComments(
        input : Observable<ActSummary>
    ) : Observable<List<UserComment>> {
        // switchMapSingle drops the computation for an older ActSummary when a newer one arrives,
        // so a slow avatar lookup cannot overwrite newer data. Each call to observeComments adds
        // one more subscription.
        val disposable = getAuthStatus()
            .switchMap { input }
            .switchMapSingle { computeCommentsFor(it) }
            .subscribe(commentsStore::setComments, Timber::e)
        disposable.addTo(rxTrackable)
        // switchMap re-runs the filter on the latest sorted list whenever the flag changes. For
        // example, with comments mine(order 2) and friend(order 1), turning the flag on shows only
        // mine; turning it off shows friend, then mine.
        return commentsStore
            .observeComments()
            .map { sortComments(it) }
            .switchMap { combineWithOnlyMy(it) }
    }

    companion object {
        private val COMMENTS_COMPARATOR = Comparator {
                first: UserComment, second: UserComment ->
            compareComments(first, second)
        }

        /**
         * Sorts by ascending order. For orders 3 and 1 this gives 2, which is positive, so the
         * comment with order 1 comes first.
         */
        private fun compareComments(
            first: UserComment,
            second: UserComment
        ) = first.order - second.order
    }
}
