/*
 * Links one act's comments together. It owns a CommentsRepository for actId that starts in
 * only-my-comments mode, and lazily builds a single CommentListPresenter fed by that repository's
 * stream. New comments from a CommentPresenter are posted through its interactor. Each created
 * comment is handed back to the repository, and a toast is shown if a view already exists. Every
 * subscription is added to the shared Trackable.
 */
package biz.i20.fire_android.comment

import android.content.Context
import biz.i20.fire_android.api.endpoints.UserRepositoryImpl
import biz.i20.fire_android.session.UserManager
import biz.i20.fire_android.app.FireApp
import biz.i20.fire_android.activity.ActSummary
import biz.i20.fire_android.comment.CommentModel
import biz.i20.fire_android.comment.CommentPresenter
import biz.i20.fire_android.emoji.UserComment
import app.subscription.Trackable
import app.subscription.addTo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class CommentsController(
    private val actId: Int,
    private val firegramSource: Observable<ActSummary>,
    private val rxTrackable: Trackable
) {

    private val commentsHub = CommentsRepository(
        actId = actId,
        userManager = UserManager(),
        labelService = UserRepositoryImpl(),
        onlyMyCommentsInitial = true,
        rxTrackable
    )

    /**
     * Stays null until getOrCreateView is first called; addComment shows its toast only when this
     * is set.
     */
    var view: CommentListPresenter? = null

    /**
     * For each model the listener receives, the message is turned into a string (null becomes
     * empty) and posted with its timestamp. The result is handled on the main thread.
     */
    fun bindActComment(actComment: CommentPresenter){
        fun onCommentModel(commentFresh: CommentModel){
            val disposable = actComment
                .interactor
                .createComment(
                    commentFresh.timeMillis,
                    commentFresh.message?.toString() ?: ""
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { addComment(it) },
                    Timber::e
                )
            disposable.addTo(rxTrackable)
        }
        actComment.addListener(::onCommentModel)
    }

    private fun createView(
        context: Context,
        commentEditableRule: (UserComment) -> Boolean,
        rxTrackable: Trackable
    ): CommentListPresenter {
        val commentsSource = commentsHub.observeComments(firegramSource)
        return CommentListPresenter(
            ctx = context,
            router = FireApp
                .application
                .diContainer,
            onMyCommentsStateChanged = commentsHub::showOnlyMyComments,
            onCommentEditRequest = commentsHub::editComment,
            commentsSource = commentsSource,
            commentEditableRule = commentEditableRule,
            rxTrackable = rxTrackable
        )
    }

    /**
     * The presenter is built once; later calls return the cached one and ignore their context and
     * editability rule.
     */
    fun getOrCreateView(ctx: Context, commentEditableRule: (UserComment) -> Boolean): CommentListPresenter {
        var presenter = this.view
        if (presenter == null) {
            presenter = createView(
                context = ctx,
                commentEditableRule = commentEditableRule,
                rxTrackable = rxTrackable
            )
            view = presenter
        }
        return presenter
    }

    private fun addComment(userComment: UserComment) {
        // A comment with null or blank text is dropped here: the repository is not updated and no
        // toast appears.
        if (userComment.text.isNullOrBlank()){
            return
        }
        // The created comment is passed to the repository's onCommentEdit handler.
        commentsHub.onCommentEdit(userComment)
        view?.showSentToast()
    }

}
