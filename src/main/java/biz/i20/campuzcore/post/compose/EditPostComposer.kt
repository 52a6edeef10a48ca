/*
 * Edits an existing post's text inside the shared composer views. bind shows an edit strip quoting
 * the post text, or a generic image label when the text is blank. It shows a thumbnail when the
 * post already has media and fills the input with the current text. Sending goes through a
 * PostEditor built on the given adapter, with controls disabled for the request. Success marks the
 * composer as edited and then calls onEdited. Adding images is allowed only while the post has no
 * media and no edit has succeeded.
 */
package biz.i20.campuzcore.post.compose

import app.view.setVisibleOrGone
import app.view.dpToPx
import android.view.View
import biz.i20.campuzcore.R
import biz.i20.campuzcore.channel.chat.ui.ChannelFeedView
import biz.i20.campuzcore.channel.post.ChannelFragment
import biz.i20.campuzcore.channel.post.PostEditor
import biz.i20.campuzcore.chat.feed.PostMessagesAdapter
import biz.i20.data.database.channel.model.Post
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import io.reactivex.Single

class EditPostComposer(
    component: ChannelFragment,
    feedView: ChannelFeedView,
    val post: Post,
    adapter: PostMessagesAdapter<*>,
    private val onCancelClick: () -> Unit,
    private val onEdited: (Post) -> Unit
) :
    PostComposer(component, feedView) {
    private val cancellable = true

    private fun onEditedLocal() {
        edited = true
    }

    private var edited = false
    override val actionIconRes: Int = R.drawable.ic_channel_edit
    private val postEditor = PostEditor(adapter)

    /**
     * True when the post already carries media: a non-blank image URL or at least one asset.
     */
    private fun hasExistingText() = post.imageUrl.isNotBlank()
            || post.assets.isNotEmpty()

    private fun bindImage() {
        val rm = Glide.with(activity)
        val target = vh.editPostInfoPostAttach
        val hasText = hasExistingText()

        if (hasText) {
            // A non-blank image URL wins, otherwise the first asset's preview is used. first()
            // cannot fail here, because a blank URL together with hasText means assets are
            // non-empty.
            val url =
                post.imageUrl.takeIf(String::isNotBlank) ?: post.assets.first().previewUrl
            rm
                .load(url)
                .apply(RequestOptions().transform(RoundedCorners(dpToPx(4))))
                .into(target)
        } else {
            // Clearing cancels any pending Glide load, so the view keeps no earlier image.
            rm.clear(target)
        }

        target.setVisibleOrGone(hasText)
        // The label switches with the media check: the signature label when media exists, the
        // plain edit label otherwise.
        val labelRes = if (hasText) R.string.component_channel_edit_signature
        else R.string.component_channel_edit
        vh.editPostLabel.setText(labelRes)
    }

    override fun sendPost(text: String): Single<Post> {
        setControlsEnabled(false)
        return postEditor
            .editPost2(post, text)
            .doOnSuccess { onEditedLocal() }
            .doOnSuccess(onEdited)
            .doFinally { setControlsEnabled(true) }
    }

    override fun isAddImageEnabled(): Boolean {
        return super.isAddImageEnabled() && !hasExistingText() && !edited
    }

    override fun bind(vh: ComposerViews) {
        super.bind(vh)
        // The quote falls back to the image string when the text is blank, while the input below
        // still receives the raw text, even if it is blank.
        val quoteText = post.info.takeIf(String::isNotBlank)
            ?: component.getCurrentActivity().getString(R.string.image)
        val sentText = post.info
        vh.editPostInfo.visibility = View.VISIBLE
        vh.editPostInfoEditSelection.text = quoteText
        vh.editPostInfoCancel.setOnClickListener { onCancelClick() }
        bindImage()
        updateControls()
        setInputText(sentText)
    }


}
