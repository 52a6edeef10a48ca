/*
 * Builds the comment-area parts of the act player screen from whichever optional arguments bind
 * receives, and stores each part in a field. It then joins their adapters into one FastAdapter on
 * the given RecyclerView. Each non-null argument creates one part: label listeners create the
 * firegram controller, a spacer the act info, a placeholder the comments controller, and a
 * container holder the comment presenter. The controller and the presenter are linked only when
 * both exist. The adapter list is built last, so it sees every part created in the call.
 */
package biz.i20.fire_android.component.section

import androidx.recyclerview.widget.RecyclerView
import biz.i20.fire_android.actinfo.ActInfoProvider
import biz.i20.fire_android.comment.CommentConfig
import biz.i20.fire_android.comment.CommentPresenter
import biz.i20.fire_android.comment.CommentsController
import biz.i20.fire_android.ui.comment.list.item.CommentItem
import biz.i20.fire_android.actscreen.firegram.FiregramControllerFactory
import biz.i20.fire_android.session.UserManager
import biz.i20.fire_android.feature.actscreen.ActPlayerView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem

class CommentSection {
    var firegramControllerFactory: FiregramControllerFactory? = null
        private set
    var actInfoProvider: ActInfoProvider? = null
        private set
    var commentPresenter: CommentPresenter? = null
        private set
    var commentsController: CommentsController? = null
        private set
    /**
     * Read by the predicate given to the comments view, which is true only for a logged-in user's
     * own comment.
     */
    val replyGuard = UserManager()

    // The parts under the names the player is handed them by (FireTranslationComponent).
    val chatPresenter: CommentPresenter? get() = commentPresenter
    val commentHolder: CommentsController? get() = commentsController
    val controllerHolder: FiregramControllerFactory? get() = firegramControllerFactory
    val secondControllerHolder: ActInfoProvider? get() = actInfoProvider

    /**
     * A field is replaced only when its matching argument is passed again; otherwise it keeps the
     * value from an earlier call, which then feeds the binding and the adapter list.
     */
    fun bind(
        actVm: ActPlayerView,
        labelBarListeners: LabelBarListeners? = null,
        commentSpacer: CommentSpacer? = null,
        commentPlaceholder: CommentPlaceholder? = null,
        containerHolder: CommentContainerHolder? = null,
        recyclerView: RecyclerView? = null
    ) {

        val activity = actVm.requireActivity()

        // A touch-up on the firegram finishes the seek and resumes playback, a touch-down stops
        // the video session, and progress changes seek in milliseconds.
        labelBarListeners?.also { listeners ->
            FiregramControllerFactory().also { firegramControllerFactory = it }.createController(
                activity,
                listeners.onClusterClickListener,
                listeners.onLabelClickListener,
                onFiregramTouchUpListener = { actVm.playerPresenter.onSeekFinished(it); actVm.playerPresenter.onPlayerResumed() },
                onFiregramTouchDownListener = actVm::stopVideoSession,
                onFiregramProgressChangeListener = actVm.playerPresenter::seekMillis
            )
        }


        commentSpacer?.also {
            ActInfoProvider().also { actInfoProvider = it }.obtainDefault(activity)
        }

        commentPlaceholder?.also {
            // The act id falls back to -1 when the player has no act info holder.
            CommentsController(
                actVm.actInfoHolder?.actInfoCode ?: -1,
                actVm.fireSubject,
                actVm
            ).also { commentsController = it }.getOrCreateView(activity) {
                replyGuard.isLoggedIn && it.isMine
            }
        }

        containerHolder?.also { holder ->

            val actId = actVm.actInfoHolder?.actInfoCode ?: -1
            // Offline players get a presenter with interaction disabled. On a focus change, the
            // player interactor is stopped only when the flag is true; false does nothing.
            val isInteractionEnabled = !actVm.isOffline
            CommentPresenter(
                actId,
                isInteractionEnabled,
                actVm,
                config = CommentConfig(),
                onFocusChange = { suspend ->
                    if (suspend) {
                        actVm.playerPresenter.stopInteractor()
                    }
                }
            ).also {
                it.addListener(actVm::onSendCommentButtonClicked)
                commentPresenter = it

                holder.commentContainer.addView(
                    it.createView(activity, holder.commentContainer)
                )
            }
        }

        // This runs only when both parts exist, whether they were created in this call or in an
        // earlier one.
        if (commentsController != null && commentPresenter != null) {
            commentsController?.bindActComment(commentPresenter!!)
        }

        // listOfNotNull drops parts that were never built. The remaining adapters keep this order:
        // firegram, act info, actions, comments.
        val adapters = listOfNotNull(
            firegramControllerFactory?.controller?.itemAdapter,
            actInfoProvider?.current()?.fastAdapter,
            commentsController?.view?.actions,
            commentsController?.view?.commentsVmsSubject,
        )

        recyclerView?.also { rv ->
            val fastAdapter = FastAdapter.with<IItem<*>>(adapters).apply {
                // A click on a comment seeks the player to the comment's time.
                onClickListener = { _, _, item, _ ->
                    if (item is CommentItem) {
                        // The player screen keeps the video above the list: there is nothing to scroll back.
                        actVm.playerPresenter.seekSeconds(item.model.userComment.timestamp.toInt())
                    }
                    true
                }
            }
            // Event hooks come from the comment view models and the act info items; a missing part
            // adds an empty list.
            rv.adapter = fastAdapter.addEventHooks(
                commentsController?.view?.commentsVms ?: listOf()
            ).addEventHooks(
                actInfoProvider?.current()?.items ?: listOf()
            )


        }
    }

}
