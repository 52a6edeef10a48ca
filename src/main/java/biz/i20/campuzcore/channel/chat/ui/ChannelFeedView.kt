/*
 * Renders a channel's post list, with its pull-to-refresh control, post composer and add button,
 * and turns user actions on posts into callbacks, popups and dialogs. The constructor picks a row
 * mapper to match the adapter's type, sets list decoration and adapter, and binds the composer in
 * state to the shared input views. Later edit and cancel actions swap that composer through
 * switchState, so only one composer is bound at a time. Refresh requests from both the swipe
 * gesture and a sent post go out on the onRefresh subject, and Rx subscriptions are tracked
 * through parentComponent.
 */
package biz.i20.campuzcore.channel.chat.ui

import com.stfalcon.chatkit.commons.models.IUser
import io.reactivex.subjects.PublishSubject
import android.content.Intent
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import app.calendar.util.ResourceUtils
import app.subscription.Trackable
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.menu as MenuRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.channel.create.ChannelViewHelper
import biz.i20.campuzcore.channel.post.ChannelFragment
import biz.i20.campuzcore.channel.post.ChannelPostScreen
import biz.i20.campuzcore.chat.feed.PostMessagesAdapter
import biz.i20.campuzcore.chat.feed.view.AnonymousMessagesAdapter
import biz.i20.campuzcore.chat.messages.view.ChannelPostSource
import biz.i20.campuzcore.post.compose.ChannelPostComposer
import biz.i20.campuzcore.post.compose.ComposerViews
import biz.i20.campuzcore.post.compose.EditPostComposer
import biz.i20.campuzcore.post.compose.PostComposer
import biz.i20.campuzcore.channel.post.image.ImagePosterHolder as FeedImagePosterView
import biz.i20.campuzcore.channel.post.image.ImagePostDialog
import biz.i20.campuzcore.channel.post.contract.PostFeatureComponents
import biz.i20.campuzcore.channel.post.contract.PostSelector
import biz.i20.campuzcore.feed.card.PostCard
import biz.i20.campuzcore.feed.card.PostRow as PostVm
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.ui.widget.DividerDecoration
import biz.i20.campuzcore.util.AuthGuard
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.data.database.channel.model.Channel
import biz.i20.data.database.channel.model.Post
import biz.i20.data.database.education.UserProfile
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import com.stfalcon.chatkit.messages.MessagesList
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import timber.log.Timber

class ChannelFeedView(
    val parentComponent: ChannelFragment,
    val channel: Channel,
    val root: View,
    private val list: MessagesList,
    private val refresher: SwipyRefreshLayout,
    private val inputVmVh: ComposerViews,
    private val inputWrapper: View,
    private val addBtn: FloatingActionButton,
    val selector: PostSelector,
    private val postTools: PostFeatureComponents,
    val adapter: PostMessagesAdapter<*>,
    private val onRefresh: PublishSubject<SwipyRefreshLayoutDirection>
) : Trackable by parentComponent {

    /**
     * Worked out once at construction from the channel type: feed channels use the feed rule and
     * all other types use the channel rule, so later permission changes do not affect rows mapped
     * afterwards.
     */
    private val showLikes = if (channel.isChannelType(Channel.ChannelType.FEED)) ChannelViewHelper.canViewLikeOnFeed() else
        ChannelViewHelper.canViewLikeOnChannel()

    var onPostSelected: (Post) -> Unit = {}

    var onLikeChanged: (Post, Boolean) -> Unit = { _, _ -> }

    var onAttachmentClick: (IUser) -> Unit = {}

    var onEditCancel: () -> Unit = {}

    /**
     * Starts as a new-post composer; startEdit replaces it with an EditPostComposer, and cancel or
     * finishing an edit replaces it with a fresh ChannelPostComposer.
     */
    private var state: PostComposer =
        ChannelPostComposer(
            parentComponent,
            this,
            channel,
            postTools.postCreator
        )

    init {
        // The spinner shows from the start and stays until the owner calls setRefreshing(false).
        refresher.isRefreshing = true
        inputWrapper.setVisibleOrGone(canWriteTo(channel))

        // The mapper set here turns each Post into its row model; anonymous adapters get plain
        // PostCard rows, ChannelPostSource adapters get PostVm rows with neighbours and selection,
        // and any other adapter gets no mapper.
        if (adapter is AnonymousMessagesAdapter)
            adapter.setMapper {
                createPostVmInstance(parentComponent, channel, it)
            }
        else if (adapter is ChannelPostSource)
            (adapter as ChannelPostSource).setMapper {
                createPostVmWithLike(
                    parentComponent,
                    channel,
                    adapter,
                    selector,
                    it
                )
            }

        setupRefresher()


        // Only feed channels get a divider between posts; other types get no decoration.
        val decoration = if (channel.isChannelType(Channel.ChannelType.FEED)) DividerDecoration(
            root.context,
            1
        )
            .apply {
                setDrawable(
                    ContextCompat.getDrawable(
                        root.context,
                        DrawableRes.divider_dark_16dp
                    )!!
                )
            } else null


        decoration?.run {
            list.addItemDecoration(decoration)
        }

        // The second argument is false for feed channels and true for all other types.
        list.setAdapter(adapter, !channel.isChannelType(Channel.ChannelType.FEED))

        state.bind(inputVmVh)

        updateBroadcastHeader(channel)
        ColorHelper.applyTheme(addBtn)

        addBtn.setVisibleOrGone(
            FeatureFlags.isEnabled("sendPostToFeedChannel") && channel.isChannelType(
                Channel.ChannelType.FEED
            )
        )

        // A click only invokes the onEditCancel callback set by the owner.
        addBtn.setOnClickListener {
            onEditCancel()
        }
    }

    /**
     * Matches by post id, so a post object that differs from the one under edit but has the same
     * id still counts as being edited.
     */
    private fun isEditing(send: Post): Boolean {
        return state is EditPostComposer && (state as EditPostComposer).post.id == send.id
    }

    private fun onEditCancelClick() {
        cancelEditIfNeeded()
    }

    /**
     * The edited post is not used; finishing an edit just returns the input area to a new-post
     * composer.
     */
    private fun onEdited(send: Post) {
        switchState(
            ChannelPostComposer(
                parentComponent,
                this,
                channel,
                postTools.postCreator
            )
        )
    }


    private fun onImagePicked(file: File?) {
        startPostSending(file)
    }


    fun setRefreshing(show: Boolean) {
        refresher.isRefreshing = show
    }

    /**
     * Returns true only when an edit was in progress and has been replaced by a new-post composer,
     * and false when nothing changed.
     */
    fun cancelEditIfNeeded(): Boolean {
        if (state is EditPostComposer) {
            switchState(
                ChannelPostComposer(
                    parentComponent,
                    this,
                    channel,
                    postTools.postCreator
                )
            )
            return true
        }
        return false
    }


    /**
     * With the flag on, the user picks an image first and the dialog opens with it on the main
     * thread, while a failed pick shows an error alert; with the flag off the dialog opens at once
     * with no image.
     */
    fun pickImage() {
        if (FeatureFlags.isEnabled("alwaysImageOnPostToFeedChannel")) {
            FeedImagePosterView.pickImage(parentComponent.activity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onImagePicked, AlertManager::error)
                .let(::track)
        } else {
            startPostSending(null)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * A like goes through only if the rule for this channel type allows it; otherwise the toggle
     * is set back, so a tap that checked it (isChecked true) leaves it unchecked again.
     */
    private fun onInnerLikeClick(post: Post, v: CompoundButton, isChecked: Boolean) {
        val feed = channel.isChannelType(Channel.ChannelType.FEED);

        if (feed &&
            AuthGuard.checkAuthorizedForComponent(
                { ChannelViewHelper.canWriteLikeOnFeed() },
                parentComponent
            )
        ) {
            notifyLike(post, isChecked)
        } else if (!feed &&
            AuthGuard.checkAuthorizedForComponent(
                { ChannelViewHelper.canWriteLikeOnChannel() },
                parentComponent
            )
        ) {
            notifyLike(post, isChecked)
        } else
            v.isChecked = !isChecked

    }

    /**
     * Returns true for every item, including ids it does not handle.
     */
    private fun onPostMenuItem(row: PostVm, pm: MenuItem): Boolean {
        when (pm.itemId) {
            ViewIds.copy -> copyPostText(row)
            ViewIds.edit -> startEdit(row)
            ViewIds.delete -> deletePost(row)
        }
        return true;
    }

    /**
     * Leaves edit mode only when the post removed is the one being edited, so an unrelated delete
     * keeps the current edit.
     */
    private fun onPostDelete(send: Post) {
        if (isEditing(send)) cancelEditIfNeeded()
    }

    /**
     * The long-pressed post stays selected while the popup is open, and dismissing it clears the
     * selection; edit and delete are hidden for posts the user does not own.
     */
    private fun onPostLongClick(row: PostVm, v: View) {
        val owned = row.isOwned
        selector.select(row.post)

        val popup = PopupMenu(v.context, v)
        popup.inflate(MenuRes.channel_action_menu)
        popup.setOnMenuItemClickListener { onPostMenuItem(row, it) }
        popup.setOnDismissListener {
            selector.clear()
        }
        popup.menu.findItem(ViewIds.edit)?.isVisible = owned
        popup.menu.findItem(ViewIds.delete)?.isVisible = owned
        popup.show()
    }

    /**
     * With the private-post flag on, the user only sees a notice and no refresh is requested;
     * otherwise a TOP refresh is pushed on the same subject the swipe gesture uses.
     */
    private fun onPostSent(send: Post) {
        if (FeatureFlags.isEnabled("sendPostAsPrivateToFeedChannel")) {
            AlertManager.showInfoRes(StringRes.feed_private_psot_sent_notification)
        } else
            onRefresh.onNext(SwipyRefreshLayoutDirection.TOP)
    }

    /**
     * Unbinds the old composer before binding the new one so the input views never have two
     * composers attached.
     */
    private fun switchState(newState: PostComposer) {
        state.unbind()
        newState.bind(inputVmVh)
        state = newState
    }

    /**
     * The dialog reports a successful send back through onPostSent.
     */
    private fun startPostSending(pickedImage: File?) {
        ImagePostDialog.newInstance(
            channel.id,
            this::onPostSent,
            pickedImage
        )
            .show(
                parentComponent.activity.supportFragmentManager,
                null)
    }

    private fun updateBroadcastHeader(channel: Channel) {
        // The top bar is only touched when the cached components include none of type
        // broadcast_item; otherwise both title and avatar are left alone.
        val topBar =
            if (!parentComponent.cache3.hasComponentOfTypes(
                    listOf("broadcast_item")
                )
            ) parentComponent.cache3.topBar else null
        if (topBar != null) {
            topBar.setTitle(ChannelPostScreen.titleFor(root.context, channel.entity))
        }
        // Personal channels also show the other user's avatar, but only when that user is known.
        if (channel.isChannelType(Channel.ChannelType.PERSONAL)) {
            val user: UserProfile? = channel.personalUser
            if (user != null && topBar != null) topBar.updateAvatar(user)
        }
    }

    /**
     * Posts whose access type is private get a red status label; all others get none. The
     * onPostSelected value passed is the one held when the mapper runs.
     */
    private fun createPostVmInstance(
        parentComponent: BaseComponent,
        channel: Channel, send: Post
    ): PostCard =
        PostCard(
            parentComponent,
            channel,
            send,
            showLikes,
            if (send.getAccessType() == "private") PostCard.StatusVm(
                parentComponent.getStringRes(StringRes.feed_post_status_private),
                ContextCompat.getColor(parentComponent.activity, ColorRes.md_red_500)
            ) else null, ::onInnerLikeClick, onPostSelected
        )

    private fun createPostVmWithLike(
        parentComponent: BaseComponent,
        channel: Channel,
        adapter: ChannelPostSource,
        selector: PostSelector,
        send: Post
    ): PostVm {
        // Selection is read for neighborhood.post, the entry the adapter returns for this post.
        val neighborhood = adapter.neighborsOf(send)
        return PostVm(
            parentComponent,
            channel,
            selector.isSelected(neighborhood.post),
            neighborhood,
            showLikes,
            onAttachmentClick, ::onInnerLikeClick, onPostSelected, ::onPostLongClick)
    }

    /**
     * On success the emitted post goes to onPostDelete, and errors are only logged.
     */
    private fun deletePost(row: PostVm) {

        postTools.postSaver.savePost(row.post)
            .subscribe(::onPostDelete, Timber::e).let(::track)
    }

    /**
     * The owner is told through onLikeChanged first.
     */
    private fun notifyLike(post: Post, like: Boolean) {
        onLikeChanged(post, like)
        adapter.hasPost(post)
    }

    /**
     * The edit composer gets onEditCancelClick and onEdited, so both cancelling and completing the
     * edit go back through switchState.
     */
    private fun startEdit(row: PostVm) {
        val state = EditPostComposer(
            parentComponent,
            this,
            row.post,
            adapter, ::onEditCancelClick, ::onEdited
        )
        switchState(state)
    }

    /**
     * The post text is stored as HTML, so it is converted to plain text before copying, and a
     * success notice follows.
     */
    private fun copyPostText(row: PostVm) {
        ResourceUtils.copyToClipboard(
            parentComponent.activity,
            Html.fromHtml(row.post.info).toString()
        )
        AlertManager.showSuccessRes(StringRes.copied_notification)
    }

    /**
     * The spinner colours come from the current theme's gradient start and end colours, and each
     * swipe forwards its direction (top or bottom) to onRefresh.
     */
    private fun setupRefresher() {
        val theme = ThemeManager.getCurrent()
        refresher.setColorSchemeColors(
            theme.getColorValue(ThemeManager.ThemeColorKey.GRADIENT_START_COLOR),
            theme.getColorValue(ThemeManager.ThemeColorKey.GRADIENT_END_COLOR)
        )
        refresher.setOnRefreshListener {
            onRefresh.onNext(it)
        }
    }

    // Supplies canWriteTo(), which decides whether the input area is shown
    companion object : ChannelInputPolicy()
}
