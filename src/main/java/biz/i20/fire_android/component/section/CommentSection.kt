package biz.i20.fire_android.component.section

import androidx.recyclerview.widget.RecyclerView
import biz.i20.fire_android.actinfo.ActInfoProvider
import biz.i20.fire_android.comment.CommentConfig
import biz.i20.fire_android.comment.CommentPresenter
import biz.i20.fire_android.comment2.CommentsController
import biz.i20.fire_android.ui.comment2.list.item.CommentItem
import biz.i20.fire_android.actscreen.firegram.FiregramControllerFactory
import biz.i20.fire_android.o.b.session.UserManager
import biz.i20.fire_android.feature.actscreen.ActPlayerView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem

/**
 * Builds only the parts whose bind argument is non-null. The properties are never reset, so a
 * later bind without an argument keeps the earlier part.
 */
class CommentSection {
    var clusterMenu: FiregramControllerFactory? = null
        private set
    var tagMenu: ActInfoProvider? = null
        private set
    var commentController: CommentPresenter? = null
        private set
    var recommendations: CommentsController? = null
        private set
    val replyGuard = UserManager()

    // The parts under the names the player is handed them by (FireTranslationComponent).
    val chatPresenter: CommentPresenter? get() = commentController
    val commentHolder: CommentsController? get() = recommendations
    val controllerHolder: FiregramControllerFactory? get() = clusterMenu
    val secondControllerHolder: ActInfoProvider? get() = tagMenu

    fun bind(
        actVm: ActPlayerView,
        labelBarListeners: LabelBarListeners? = null,
        commentSpacer: CommentSpacer? = null,
        commentPlaceholder: CommentPlaceholder? = null,
        containerHolder: CommentContainerHolder? = null,
        recyclerView: RecyclerView? = null
    ) {

        val activity = actVm.requireActivity()

        labelBarListeners?.also { listeners ->
            FiregramControllerFactory().also { clusterMenu = it }.createController(
                activity,
                listeners.onClusterClickListener,
                listeners.onLabelClickListener,
                onFiregramTouchUpListener = actVm.playerPresenter::onSeekFinished,
                onFiregramTouchDownListener = actVm.playerPresenter::onPlayerResumed,
                onFiregramProgressChangeListener = actVm.playerPresenter::onSeekStarted
            )
        }


        commentSpacer?.also {
            ActInfoProvider().also { tagMenu = it }.obtainDefault(activity)
        }

        commentPlaceholder?.also {
            CommentsController(
                actVm.actInfoHolder?.actInfoCode ?: -1,
                actVm.fireSubject,
                actVm
            ).also { recommendations = it }.getOrCreateView(activity) {
                // True only for pinned items while replyGuard reports a session.
                replyGuard.isLoggedIn && it.isMine
            }
        }

        containerHolder?.also { holder ->

            val actId = actVm.actInfoHolder?.actInfoCode ?: -1
            // Offline acts get a presenter with interaction turned off.
            val isInteractionEnabled = !actVm.isOffline
            CommentPresenter(
                actId,
                isInteractionEnabled,
                actVm,
                config = CommentConfig(),
                onFocusChange = { suspend ->
                    if (suspend) {
                        // Only suspend = true acts here. A false value does nothing.
                        actVm.playerPresenter.stopInteractor()
                    }
                }
            ).also {
                it.addListener(actVm::onSendCommentButtonClicked)
                commentController = it

                holder.commentContainer.addView(
                    it.createView(activity, holder.commentContainer)
                )
            }
        }

        // The two parts are linked only when both a CommentPlaceholder and a
        // CommentContainerHolder were passed.
        if (recommendations != null && commentController != null) {
            recommendations?.bindActComment(commentController!!)
        }

        // listOfNotNull drops the adapters of parts that were not built. The FastAdapter then
        // holds the remaining ones in this order.
        val mutuableList = listOfNotNull(
            clusterMenu?.controller?.itemAdapter,
            tagMenu?.current()?.fastAdapter,
            recommendations?.view?.actions,
            recommendations?.view?.commentsVmsSubject,
        )

        // Without a recyclerView no adapter is set, but the parts above are still built.
        recyclerView?.also { rv ->
            val fastAdapter = FastAdapter.with<IItem<*>>(mutuableList).apply {
                // A click on a comment seeks the player to the comment's time.
                onClickListener = { _, _, item, _ ->
                    if (item is CommentItem) {
                        // The player screen keeps the video above the list: there is nothing to scroll back.
                        actVm.playerPresenter.seekSeconds(item.model.userComment.timestamp.toInt())
                    }
                    true
                }
            }
            rv.adapter = fastAdapter.addEventHooks(
                recommendations?.view?.commentsVms ?: listOf()
            ).addEventHooks(
                tagMenu?.current()?.items ?: listOf()
            )


        }
    }

}
