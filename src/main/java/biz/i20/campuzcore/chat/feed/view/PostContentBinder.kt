/*
 * Fills the post presentation layout for one Post: author name and avatar, formatted date, HTML
 * text, attachments and an optional linked entity card. The author is read once at construction. A
 * null author falls back to the anonymous avatar model, which also turns off the header click that
 * would open a profile. A new binder is made on every holder bind, so it keeps no state between
 * rows.
 */
package biz.i20.campuzcore.chat.feed.view

import android.view.View
import app.view.setHtmlOrHide
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.channel.create.ChannelViewHelper
import biz.i20.campuzcore.channel.post.PlaceholderAvatarLoader
import biz.i20.campuzcore.channel.post.PostAttachmentsHolder
import biz.i20.campuzcore.channel.viewmodel.AnonymousAvatarVm
import biz.i20.campuzcore.channel.viewmodel.UserVm
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.databinding.PostPresentationBinding
import biz.i20.campuzcore.paging.appContext as appContext2
import biz.i20.campuzcore.paging.contextOf
import biz.i20.campuzcore.rx.DisposableDelegate
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.data.database.channel.model.Post
import org.threeten.bp.format.DateTimeFormatter

class PostContentBinder(
    private val post : Post,
    private val parent : BaseComponent
) {

    companion object {
        /**
         * Built once from a string resource when the companion loads, so the app context must
         * exist by then; every binder shares it.
         */
        private val dateFormatter = DateTimeFormatter.ofPattern(appContext2().getString(StringRes.comment_date_format))

        private fun onAvatarClick(holder: PostContentBinder, view: View) {
            holder.openProfile()
        }
    }

    private val profileNavigator = DisposableDelegate(parent)

    /**
     * Null for a post with no author; avatar, header clickability and openProfile all branch on
     * this.
     */
    private val location = post.getAuthor()

    private val avatar = location?.let {
        UserVm(it)
    } ?: AnonymousAvatarVm

    /**
     * The link card and avatar are bound after the text and attachments; each step writes to
     * different views.
     */
    fun bind(binding : PostPresentationBinding) {
        binding.authorName.text = avatar.getName()
        binding.date.text = post.getCreatedDate().format(dateFormatter)
        binding.text.setHtmlOrHide(post.info)
        PostAttachmentsHolder(
            binding.images,
            parent.activity
        ).apply {
            bind(post) }

        bindEntityLink(binding)
        bindAvatar(binding)
    }

    private fun bindAvatar(binding : PostPresentationBinding) {
        PlaceholderAvatarLoader.loadImage(
            binding.avatar, avatar.getAvatar(), null)
        binding.header.setOnClickListener { view ->
            onAvatarClick(this, view)
        }
        // The listener is always set, but only a real user makes the header clickable; openProfile
        // also does nothing when there is no author.
        binding.header.isClickable = avatar !is AnonymousAvatarVm
    }

    private fun bindEntityLink(binding : PostPresentationBinding) {
        val context = binding.contextOf()
        val container = binding.entityLinkContainer
        // Binding views are reused across rows, so the old link card must be removed or cards
        // would pile up.
        container.removeAllViews()

        val helper = ChannelViewHelper
        val comp = helper.createLinkComponentForPost(post, parent)
        comp?.let { comp ->

            val view = comp.createItemView(context, container)
            val holder = BaseViewHolder(view)
            // The wrapping card, not the raw item view, is what goes into the container.
            val container =
                helper.wrapInCard(
                    comp, view)

            container.let { view ->
                binding.entityLinkContainer.addView(view)
            }

            comp.bindData(context, holder)
        }

        // With no link component the container is hidden, so the emptied container takes no space.
        binding.entityLinkContainer.setVisibleOrGone(comp != null)

    }

    private fun openProfile() {
        location?.let {
            profileNavigator.showUser(it)
        }
    }
}
