/*
 * Composes new channel posts with up to five image attachments. Picked image files go into an
 * AssetQueue. Its asset stream, subscribed in bind, redraws the attachment list and refreshes the
 * controls on every emission. Sending gathers the assets held so far and disables the controls
 * while PostCreator creates the post. On success it stores the new post id as a channel tag and
 * bubbles a discussion-updated event; the success path then clears the queue. unbind clears the
 * queue and disposes the stream subscription, so bind must run before attachments are shown.
 */
package biz.i20.campuzcore.post.compose

import timber.log.Timber
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.FastAdapter
import app.view.setVisibleOrGone
import android.view.View
import biz.i20.campuzcore.R
import biz.i20.campuzcore.feature.social.community.channel.feed.composer.upload.AssetLoadProcessVm as AssetLoadProcess
import biz.i20.campuzcore.asset.upload.AssetQueue
import biz.i20.campuzcore.auth.session.TagManager
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.channel.chat.ui.ChannelFeedView
import biz.i20.campuzcore.channel.create.ChannelViewHelper
import biz.i20.campuzcore.channel.post.ChannelFragment
import biz.i20.campuzcore.channel.post.contract.PostCreator
import biz.i20.campuzcore.chat.gallery.item.CancelClickListener
import biz.i20.campuzcore.chat.gallery.item.GalleryImageItem
import biz.i20.campuzcore.chat.gallery.item.ReloadClickListener
import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.util.AuthGuard
import biz.i20.campuzcore.view.AlertSink
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.data.database.channel.model.Channel
import biz.i20.data.database.channel.model.Post
import biz.i20.data.database.`object`.wrapper.media.ImageMedia
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File

class ChannelPostComposer(
    component: ChannelFragment,
    feedView: ChannelFeedView,
    private val channel: Channel,
    private val postSender: PostCreator
) :
    PostComposer(component, feedView) {
    /**
     * Holds the asset-stream subscription made in bind; unbind disposes it.
     */
    private var messageSubscription: Disposable? = null
    override val actionIconRes: Int = R.drawable.ic_channel_send
    /**
     * The single source of attachments: send, canSubmit, the add-image limit and the attachment
     * list all read this queue.
     */
    private val assetLoader = AssetQueue.create<ImageMedia>()
    /**
     * Backs the attachment list; its contents are replaced by a diff on each stream emission.
     */
    private val attachmentAdapter = ItemAdapter<GalleryImageItem>()

    override fun onActionSuccess(post: Post) {
        super.onActionSuccess(post)
        // Runs after the base handler, so the sent images are dropped only once the post
        // succeeded.
        resetAssets()
    }

    override val isClearFocus: Boolean get() {
        // True if any of three checks holds: the channel is a feedback channel, the named flag is
        // on, or AuthGuard passes using anonymousCanWrite for this component.
        return channel.isChannelType(Channel.ChannelType.FEEDBACK)
                || FeatureFlags.isEnabled("feedbackChannelOnEntityScreen")
                || AuthGuard.checkAuthorizedForComponent(
            this::anonymousCanWrite,
            component
        )
    }

    override fun hasAttachments(): Boolean {
        return assetLoader.hasAssets()
    }

    override fun canSubmit(): Boolean {
        // A post can also be submitted when every queued asset has loaded and the controls are
        // enabled, even where the base rule alone would refuse.
        return super.canSubmit() || (assetLoader.allLoaded() && controlsEnabled)
    }

    private fun anonymousCanWrite(): Boolean {
        // Feed channels use the feed-comment rule, tech-support channels always return false, and
        // every other type uses the channel-comment rule.
        return when {
            channel.isChannelType(Channel.ChannelType.FEED) ->
                ChannelViewHelper.canWriteFeedComment(
                    channel.entity
                )
            channel.isChannelType(Channel.ChannelType.TECH_SUPPORT) -> {
                false
            }
            else -> ChannelViewHelper.canWriteChannelComment(
                channel.entity
            )
        }
    }

    private fun sendPost(text: String, attachments: List<ImageMedia>?): Single<Post> {
        // Controls are disabled when this method is called, not on subscription. doFinally turns
        // them back on after success, error or disposal.
        setControlsEnabled(false)
        return postSender.createPost2(text, attachments)
            .doOnSuccess(::onSendMessageSuccess)
            .doOnError(::onSendMessageFailure)
            .doFinally { setControlsEnabled(true) }

    }

    override fun sendPost(text: String): Single<Post> {
        // Items whose asset is null are dropped. For example, three queued items with one null
        // asset send two images. An empty result becomes null, so a text-only post passes null
        // rather than an empty list.
        return sendPost(text, assetLoader.items().mapNotNull { it.asset }.takeIf { it.isNotEmpty() })
    }

    private fun resetAssets() {
        assetLoader.clear()
    }

    override fun onImagesSelected(images: List<File>) {
        super.onImagesSelected(images)
        assetLoader.addFiles(images)
    }

    override fun isAddImageEnabled(): Boolean {
        // Five queued items turn the add-image action off; with four, the base rule decides.
        return super.isAddImageEnabled() && assetLoader.items().size < 5
    }

    private fun onAssetsLoaded(list: List<AssetLoadProcess<ImageMedia>>) {
        // The list and its divider are shown or hidden together, based on whether the emitted list
        // is empty.
        vh.attachments.setVisibleOrGone(list.isNotEmpty())
        vh.attachmentDivider.setVisibleOrGone(list.isNotEmpty())
        FastAdapterDiffUtil.set(attachmentAdapter, list.map { GalleryImageItem(it) })
        // Re-evaluated after each emission so canSubmit sees the new load state.
        updateControls()
    }

    private fun onCancelClick(p: AssetLoadProcess<ImageMedia>) {
        assetLoader.cancel(p)
    }

    private fun onReloadClick(p: AssetLoadProcess<ImageMedia>) {
        assetLoader.retry(p)
    }

    override fun bind(vh: ComposerViews) {
        super.bind(vh)
        vh.editPostInfo.visibility = View.GONE
        vh.attachments.visibility = View.GONE
        vh.attachmentDivider.visibility = View.GONE
        // The cancel and reload hooks call the queue's cancel and retry. Their effect returns
        // through the asset stream rather than touching the adapter directly.
        vh.attachments.adapter = FastAdapter.with(attachmentAdapter).apply {
            addEventHook(CancelClickListener(this@ChannelPostComposer::onCancelClick))
            addEventHook(ReloadClickListener(this@ChannelPostComposer::onReloadClick))
        }
        updateControls()
        // Observed on the main thread because onAssetsLoaded changes views. An error is only
        // logged, and it ends the subscription.
        this.messageSubscription = assetLoader.assetsStream()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onAssetsLoaded) { Timber.e(it) }
    }

    override fun unbind() {
        super.unbind()
        // Pending attachments do not survive unbind.
        assetLoader.clear()
        messageSubscription?.dispose()
    }

    private fun onSendMessageFailure(e: Throwable) {
        Timber.e(e)
        // The error is also passed on through the Single, so the caller still sees the failure.
        AlertSink.ErrorReporter.showError(AlertManager.instance, e)
    }


    private fun onSendMessageSuccess(post: Post) {
        saveLastPostId(post.id)
    }

    /**
     * Saves the last post id of the post in the channel.
     */
    private fun saveLastPostId(postId: Int) {
        val channelId = channel.id
        // Stored under the "channel" scope and this channel's id, then a discussion-updated event
        // is bubbled through the component.
        TagManager.getCurrent().setTag("channel", channelId, "TAG_CHANNEL_LAST_POST_ID", postId)
        component.bubbleEvent(EventFactory.discussionUpdated())
    }

}
