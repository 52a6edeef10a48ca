/*
 * Shows an entity's comments in a list with an input row for writing new ones. When the view is
 * created, the component loads the first comments from the target picked by
 * CommentComponentFactory. A submit sends the trimmed text through the same target. Both results
 * pass through loadComments, which wraps each Comment in a view model and a list item, then
 * replaces the list on the main thread. The input is disabled while a submit is pending and is
 * enabled again when any load ends. Focusing the input is gated by AuthGuard and the target's
 * write permission. The companion builds the "comments" queries that lead here.
 */
package biz.i20.campuzcore.comments

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.observable.BooleanField
import biz.i20.campuzcore.binding.field.StringField
import biz.i20.campuzcore.channel.create.ChannelViewHelper
import biz.i20.campuzcore.comments.item.CommentModel as CommentItem
import biz.i20.campuzcore.comments.item.CommentViewModel as CommentVm
import biz.i20.campuzcore.comments.target.BaseCommentsTarget
import biz.i20.campuzcore.comments.target.news.NewsCommentsTarget
import biz.i20.campuzcore.comments.post.PostCommentsView
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.databinding.CommentsBinding
import biz.i20.campuzcore.app.core.feature.news.NewsPermissions
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.profile.ProfileOpener
import biz.i20.campuzcore.util.AuthGuard
import biz.i20.campuzcore.view.alert.showError
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.channel.model.Channel
import biz.i20.data.database.channel.model.Post
import biz.i20.data.database.entity.wrapper.comment.Comment
import biz.i20.data.database.education.UserProfile as User
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber
import ui.viewext.FabHelper as KeyboardUtils
import app.subscription.Trackable.Defaults.addDisposable

/**
 * Shows the comments of an entity together with an input row for new ones.
 */
class CommentsComponent(
    dataObject: DataObject<*, *>,
    parent: BaseComponent
) : BaseEntityPage(dataObject, parent) {

    /**
     * This is built in a property initializer, which runs after the BaseEntityPage constructor, so
     * the factory can already read dataObject and entity through this component.
     */
    private val dataSource: BaseCommentsTarget = CommentComponentFactory
        .createCommentsModel(this, entity)
    /**
     * Every successful load replaces the whole content of this adapter.
     */
    private val items = ItemAdapter<CommentItem>()

    /**
     * Assigned in createView before the first load is started, so the load callbacks can rely on
     * it.
     */
    lateinit var binding: CommentsBinding

    private val profileOpener = ProfileOpener(this)

    /**
     * oComment holds the text that submitComment sends. oInputEnabled is set to false by a submit
     * and set back to true when a load finishes.
     */
    val oComment = StringField()
    val oInputEnabled = BooleanField()

    override fun hasBlockingChild(): Boolean {
        // Publishes the current target as the only entity of the list before falling back to the
        // base check.
        entityList.entitiesSubject.onNext(listOf(dataSource.target))
        return super.hasBlockingChild()
    }

    // Whether the current user may write comments on the shown target.
    private fun isCommentAllowed(): Boolean {
        // Feed posts and channel posts use different write checks. Any target that is not one of
        // the two types handled here is allowed.
        return when (dataSource) {
            is PostCommentsView -> {
                if (dataSource.channelType == Channel.ChannelType.FEED)
                    ChannelViewHelper.canWriteFeedComment(dataSource.target)
                else
                    ChannelViewHelper.canWriteChannelComment(dataSource.target)
            }
            is NewsCommentsTarget -> {
                NewsPermissions.canCommentWithRoles(dataSource.target)
            }
            else -> true
        }
    }

    private fun loadComments(source: Single<List<Comment>>) {
        // Both map steps run on the scheduler the source emits on, and only the callbacks move to
        // the main thread. doFinally re-enables the input after success and after failure alike.
        // The subscription is handed to addDisposable.
        val disposable = source
            .map(::toCommentVms)
            .map(::toCommentItems)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { enableInput() }
            .subscribe(::onCommentsLoad, ::onCommentLoadFailure)
        addDisposable(disposable)
    }

    private fun onCommentLoadFailure(throwable: Throwable) {
        // Failures are logged and then shown to the user. The list keeps its previous items.
        Timber.d(throwable)
        showError(this, throwable)
    }

    private fun onCommentsLoad(comments: List<CommentItem>) {
        FastAdapterDiffUtil.set(items, comments)
        items.set(comments)
        // The input loses focus, the keyboard is hidden and the text is cleared after every
        // successful load, including the first one started in createView.
        binding.input.clearFocus()
        KeyboardUtils.hideKeyboard(activity)
        binding.input.setText("")
    }

    private fun enableInput() {
        oInputEnabled.set(true)
    }

    private fun toCommentItems(comments: List<CommentVm>): List<CommentItem> {
        return comments.map {
            CommentItem(it)
        }
    }

    /**
     * Wraps each Comment, keeping the list order. Avatar clicks from any comment go to
     * onAvatarClick.
     */
    private fun toCommentVms(comments: List<Comment>): List<CommentVm> {
        return comments.map {
            CommentVm(
                it,
                ::onAvatarClick
            )
        }
    }

    private fun onAvatarClick(user: User?) {
        // A null user passed by the avatar callback is ignored.
        if (user != null) profileOpener.open(user)
    }

    override fun createView(context: Context, container: ViewGroup?): View {
        binding = DataBindingUtil.inflate<CommentsBinding>(
            context.inflater, R.layout.component_comments, container, false
        ).apply {
            vm = this@CommentsComponent
            // Item animations are turned off, so each full list replacement shows at once.
            commentsRecycler.itemAnimator = null
            commentsRecycler.adapter = FastAdapter.with(items)
        }
        // The first load starts as soon as the binding exists. Its result arrives asynchronously
        // and fills the adapter.
        loadComments(dataSource.loadComments2())

        binding.commentContentContainer.addView(dataSource.view)

        binding.input.setOnFocusChangeListener { v, hasFocus ->
            onFocusChanged(v, hasFocus)
        }

        // The target itself decides whether the input wrapper is shown for this component.
        dataSource.applyInputWrapperVisibility(this)
        return binding.root
    }

    fun submitComment() {
        // The input stays disabled until the target's result arrives or fails; enableInput then
        // runs from doFinally. A null text becomes an empty string, and that empty string is still
        // passed to the target.
        oInputEnabled.set(false)
        val text = oComment.get().orEmpty().trim()
        loadComments(dataSource.submitComment(text))
    }

    private fun onFocusChanged(
        v: View,
        hasFocus: Boolean
    ) {
        updateFocus(hasFocus)
    }

    // Drops the focus from the input when the user may not comment.
    private fun updateFocus(hasFocus: Boolean) {
        // Only gaining focus is checked. Losing focus does nothing.
        if (hasFocus) {
            if (!AuthGuard.checkAuthorizedForComponent({ isCommentAllowed() }, this)) {
                binding.input.clearFocus()
            }
        }
    }

    fun focusInput() {
        // The keyboard opens only if AuthGuard accepts the user with the comment permission check.
        // Otherwise this call does nothing here.
        if (AuthGuard.checkAuthorizedForComponent({ isCommentAllowed() }, this)) {
            KeyboardUtils.focusWithKeyboardDelayed(binding.input)
        }
    }

    fun setCommentText(text: CharSequence) {
        oComment.set(text.toString().trim())
    }

    companion object {
        /**
         * Builds a "comments" query for any entity. Unlike createForPost, it stores no channel
         * type.
         */
        fun createForEntity(e: EntityNode): EntityQuery {
            val query = EntityQuery(e)
            query.type = "comments"
            query.addEntity(e)
            return query
        }

        fun createForPost(post: Post, channel: Channel): EntityQuery {
            val query = EntityQuery(post.entity)
            query.type = "comments"
            query.addEntity(post.entity)
            // The machine name is stored so that CommentComponentFactory can later pass the
            // channel type on to PostCommentsView, which picks the feed or channel write rule.
            query.putValue("channelType", channel.channelType.machineName)
            return query
        }
    }
}
