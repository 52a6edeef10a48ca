/*
 * Turns a stream of user comments into rows for FastAdapter ItemAdapters. Each emitted list is
 * mapped to CommentState values carrying edit permission, color, a long-text flag and a group-edge
 * flag. The results are then moved to the main thread and pushed into two adapters: one holds a
 * single count header, the other the comment items. Click hooks send the "more" button to a popup
 * menu whose edit action opens CommentEditor, and the new text goes back through
 * onCommentEditRequest. Other hooks open a guide screen and report the my-comments checkbox. The
 * subscription is made in init and registered with the Trackable.
 */
package biz.i20.fire_android.comment

import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import com.mikepenz.fastadapter.listeners.ClickEventHook
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.adapters.ItemAdapter
import android.content.Context
import android.view.View
import android.widget.Toast
import biz.i20.fire_android.R.string as StringRes
import biz.i20.fire_android.ui.comment.list.item.CommentItem
import biz.i20.fire_android.ui.comment.list.item.CommentMoreHook
import biz.i20.fire_android.ui.comment.list.item.CommentState
import biz.i20.fire_android.actscreen.items.MyCommentsCheckBoxAdapter
import biz.i20.fire_android.actscreen.items.QuestionIconAdapter
import biz.i20.fire_android.feature.actscreen.comments.CommentsCountHeaderAdapter
import biz.i20.fire_android.emoji.UserComment
import biz.i20.campuzcore.core.items.BaseItem
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import app.subscription.Trackable
import app.subscription.addTo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.terrakok.cicerone.Router
import timber.log.Timber

class CommentListPresenter(
    ctx: Context,
    private val router: Router,
    onMyCommentsStateChanged: (Boolean)->Unit,
    onCommentEditRequest: (UserComment, String)->Unit,
    commentsSource: Observable<List<UserComment>>,
    commentEditableRule:(UserComment)->Boolean,
    rxTrackable: Trackable
) {
    private val context = ctx
    private val commentStyler = CommentColors(ctx)

    private val onCommentEditRequestField = onCommentEditRequest
    private val commentEditableRuleField = commentEditableRule

    /**
     * Holds one CommentItem per comment and is fully replaced by a diff on each emission in
     * setComments.
     */
    private val commentsVmSubject = ItemAdapter<CommentItem>()
    /**
     * Always holds exactly one header item, carrying the current comment count.
     */
    private val actionsSubject = ItemAdapter<CommentsCountHeaderAdapter>()

    /**
     * Click hooks for the adapter to attach; they are exposed through commentsVms.
     */
    private val adapterItems: List<ClickEventHook<out IItem<*>>> =
            listOf(
                CommentMoreHook(::onCommentMoreActionsClick),
                QuestionIconAdapter { onGuideClick() },
                MyCommentsCheckBoxAdapter(onMyCommentsStateChanged)
            )

    /**
     * The mapping runs on whatever thread commentsSource emits on; only setComments is moved to
     * the main thread because it changes the adapters. An error is logged and ends this
     * subscription.
     */
    init{
        val disposable = commentsSource
            .map(::toCommentVms)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::setComments, Timber::e)
        disposable.addTo(rxTrackable)
    }

    private fun onGuideClick(){
        router.navigateTo("ZALVERO_FIRE_GUIDE")
    }

    /**
     * The menu is anchored to the clicked view; its edit action opens the editor with the
     * comment's current text.
     */
    private fun onCommentMoreActionsClick(item: CommentItem, v: View) {
        CommentMenu(
            context = context,
            anchor = v,
            onEditClick = {
                startCommentEdit(item.model.userComment)
            }
        ).show()
    }

    /**
     * The callback gets both the original comment and the new text, so the receiver can tell which
     * comment changed.
     */
    private fun startCommentEdit(comment: UserComment) {
        CommentEditor
            .showEditDialog(context, comment.text, {
                onCommentEditRequestField(comment, it)
            })
    }

    /**
     * getOrNull yields null past either end, so the first comment has no previous neighbour and
     * the last has no next one.
     */
    private fun toCommentVms(comments: List<UserComment>): List<CommentState> =
        comments
            .mapIndexed { index, it ->
                toCommentVm(
                    it,
                    comments.getOrNull(index - 1),
                    comments.getOrNull(index + 1)
                )
            }

    private fun toCommentVm(comment: UserComment, previous: UserComment?, next: UserComment?): CommentState {
        // a comment closes its group unless both neighbours come from the same author
        val sameAsPrevious = previous != null && comment.authorId == previous.authorId
        val sameAsNext = next != null && comment.authorId == next.authorId
        // Example with authors A, A, A: the middle comment matches both neighbours, so it is not
        // an edge. The first and last each lack one neighbour, so they are edges. With authors A,
        // A, B every comment is an edge.
        val isGroupEdge = !(sameAsPrevious && sameAsNext)
        val commentEditable = commentEditableRuleField(comment)

        // The fourth argument is true only for text longer than 50 characters; null text counts as
        // length 0.
        return CommentState(
            comment,
            commentEditable,
            commentStyler.colorFor(comment),
            (comment.text?.length ?: 0) > 50,
            isGroupEdge
        )
    }

    /**
     * Returns the click hooks, not the comment items; the items are in commentsVmsSubject.
     */
    val commentsVms
        get() = adapterItems

    val commentsVmsSubject
        get() = commentsVmSubject

    val actions
        get() = actionsSubject

    fun showSentToast() {
        Toast.makeText(
            context,
            StringRes.broadcast_live_comment_sended,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Rebuilds the header with the new count, then diffs the comment items in. An empty list gives
     * a header of 0 and clears the comment adapter.
     */
    fun setComments(commentsVms: List<CommentState>) {
        CommentsCountHeaderAdapter(commentsVms.size)
            .let { FastAdapterDiffUtil.set(actionsSubject, listOf(it)) }
        commentsVms
            .map(::CommentItem)
            .let { FastAdapterDiffUtil.set(commentsVmSubject, it) }
    }
}
