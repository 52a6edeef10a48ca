/*
 * Sets up chat-kit message holders for channel posts: one date header plus content types 26 (text)
 * and 27 (image). Each type has an incoming and an outgoing holder and layout, and ViewTypeFilter
 * decides which type a row may use. The companion object holds stateless binder functions that
 * each view holder calls in a fixed order inside onBind. The order matters. bindText overwrites
 * the likes clickability set by bindLikesAndComments, and bindBubble overwrites the text and
 * timestamp colours set by bindText.
 */
package biz.i20.campuzcore.chat.messages.view

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.CompoundButtonCompat
import androidx.core.widget.ImageViewCompat
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.databinding.TextPartBinding
import biz.i20.campuzcore.paging.setCountAndChecked
import biz.i20.campuzcore.paging.contextOf
import biz.i20.campuzcore.paging.getCommentsText
import biz.i20.campuzcore.channel.create.ChannelViewHelper
import biz.i20.campuzcore.feed.card.PostRow
import biz.i20.campuzcore.channel.post.PlaceholderAvatarLoader
import biz.i20.campuzcore.channel.post.PostAttachmentsHolder
import biz.i20.campuzcore.ui.list.section.model.item.ClickItem
import biz.i20.data.database.channel.model.Channel
import com.stfalcon.chatkit.messages.MessageHolders
import app.view.setHtmlOrHide
import app.view.setVisibleOrGone
import app.view.setVisibleOrInvisible
import ui.viewext.removeFromParent

class ChannelMessagesAdapter : MessageHolders() {

    /**
     * The companion keeps no state, so every holder calls these functions through the class name
     * and shares them. Each call rewrites every view property it touches, because holders are
     * recycled.
     */
    companion object MessageBinder {

        /** The binder functions below, as the holders reach them. */
        val binder: MessageBinder get() = this

        /**
         * Likes are enabled only for compact rows. The clickable flag set here is reset by
         * bindText when both run in that order. The comments view is shown only for editable rows
         * and is gone otherwise.
         */
        fun bindLikesAndComments(postVm: PostRow, textPartialBinding: TextPartBinding) {
            textPartialBinding.likes.isEnabled = postVm.compact
            textPartialBinding.likes.isClickable = postVm.compact

            textPartialBinding.comments.setVisibleOrGone(postVm.editable)
        }

        @SuppressLint("ClickableViewAccessibility")
        fun bindAvatar(
            vm: PostRow, avatar: ImageView, avatarPointer: ImageView, avatarOverlay: View
        ) {
            // flags is used directly as the avatar's visibility, so 0 means View.VISIBLE. Only
            // then do the overlay and pointer show. Otherwise the overlay is gone and the pointer
            // is invisible but keeps its space.
            val isFirst = vm.flags == 0
            avatar.visibility = vm.flags
            avatarOverlay.isGone = !isFirst
            avatarPointer.isInvisible = !isFirst

            // resolve() gives the anonymous avatar user when the author is null, so the loader
            // always receives a user.
            vm.post.author.resolve().let {
                PlaceholderAvatarLoader.loadImage(
                    avatar, it.getAvatar(), null
                )
            }

            // The click is set on the overlay, not the avatar, so no avatar click is possible
            // while the overlay is gone.
            avatarOverlay.setOnClickListener { vm.onAvatarClick(vm.getUser()) }
        }

        fun bindImage(vm: PostRow, image: PostAttachmentsHolder) {
            image.bind(vm.post)
        }

        fun bindAuthor(vm: PostRow, authorName: TextView) {
            // Feedback channels always show the author's raw fullName, even when it is null. Other
            // channels show the name only when showDivider is set, using resolve() so a missing
            // author gets the anonymous name.
            if (vm.channel.isChannelType(Channel.ChannelType.FEEDBACK)) {
                authorName.text = vm.post.author?.fullName
                authorName.isVisible = true
            } else if (vm.showDivider) {
                authorName.text = vm.post.author.resolve().getName()
                authorName.isVisible = true
            } else {
                authorName.isGone = true
            }
        }

        fun bindText(postVm: PostRow, binding: TextPartBinding) {
            val post = postVm.post
            val context = binding.contextOf()

            binding.messageText.setHtmlOrHide(postVm.title)
            // These colours are defaults. The holders call bindBubble afterwards, and it replaces
            // both the message text and timestamp colours.
            binding.messageText.setTextColor(
                ContextCompat.getColorStateList(
                    context, ColorRes.text_dark_primary
                )
            )

            binding.timestamp.setTextColor(
                ContextCompat.getColorStateList(
                    context, ColorRes.text_dark_secondary
                )
            )

            // This is a click listener, so checked state set later by setCountAndChecked never fires
            // likeListener.
            binding.likes.setOnClickListener {
                postVm.onLikeClick.invoke(post, binding.likes, (it as CompoundButton).isChecked)
            }

            setCountAndChecked(binding.likes, post.position, post.isSelected)
            binding.comments.text = getCommentsText(context, post.rank)

            // Likes stay visible and clickable for compact rows or when position is above 0. For
            // example, a non-compact row with position 0 gets an invisible, non-clickable likes
            // button that still keeps its layout space.
            val isShownPostMine: Boolean =
                postVm.compact || (post.position > 0)

            binding.likes.setVisibleOrInvisible(isShownPostMine)
            binding.likes.isClickable = isShownPostMine
            binding.comments.setOnClickListener {
                postVm.onCommentClick.invoke(post)
            }
            // Rebuilds the header link on every bind, so a recycled holder never keeps a previous
            // post's link.
            binding.bindEntityLink(postVm)
        }

        fun bindLongClicks(root: View, message: TextView, vm: PostRow) {
            // Root and message text both report the long click with the message view as anchor.
            // Returning true consumes the event, so no normal click follows.
            root.setOnLongClickListener {
                vm.onLongClick(vm, message); true
            }
            message.setOnLongClickListener {
                vm.onLongClick(vm, message); true
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        fun bindBubble(root: View, binding: TextPartBinding, vm: PostRow, isIncoming: Boolean) {
            val isHighlighted = vm.highlighted
            val context = root.context

            val pointerIc = if (isIncoming) {
                DrawableRes.post_bubble_bg_incoming
            } else {
                DrawableRes.post_bubble_bg_outcoming
            }

            val bubbleColorId = if (isIncoming) {
                ColorRes.post_bubble_color_incoming
            } else {
                ColorRes.post_bubble_color_outcoming
            }

            val color =
                if (isHighlighted) android.R.color.white else ColorRes.text_dark_secondary
            val colorHeading =
                if (isHighlighted) android.R.color.white else ColorRes.text_dark_primary

            val likeTint =
                if (isHighlighted) android.R.color.white else ColorRes.post_like_button_tint
            val countColor =
                if (isHighlighted) android.R.color.white else ColorRes.text_dark_secondary

            val text = if (!isHighlighted) {
                ColorRes.text_dark_primary
            } else {
                android.R.color.white
            }


            // A highlighted incoming row also gets the outgoing selected bubble, because this
            // check ignores isIncoming.
            val bubbleBg = if (isHighlighted) {
                DrawableRes.post_bubble_bg_outcoming_selected
            } else {
                pointerIc
            }

            val bubbleColor = if (isHighlighted) {
                ColorRes.post_bubble_color_outcoming_selected
            } else {
                bubbleColorId
            }

            // Every layout passed here must contain views with the ids bubble and pointer, or the
            // calls below fail.
            val bubble = root.findViewById<View>(ViewIds.bubble)
            val pointer = root.findViewById<ImageView>(ViewIds.pointer)

            // The pointer is tinted with one solid colour resolved from bubbleColor, so it matches
            // the bubble background in every state.
            ImageViewCompat.setImageTintList(
                pointer, ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context, bubbleColor
                    )
                )
            )

            bubble.setBackgroundResource(bubbleBg)

            binding.messageText.setTextColor(ContextCompat.getColorStateList(context, text))
            binding.comments.setTextColor(ContextCompat.getColorStateList(context, colorHeading))
            binding.likes.setTextColor(ContextCompat.getColorStateList(context, countColor))
            binding.timestamp.setTextColor(ContextCompat.getColorStateList(context, color))
            CompoundButtonCompat.setButtonTintList(
                binding.likes, ContextCompat.getColorStateList(
                    context, likeTint
                )
            )
        }

        /**
         * Empties the container first because holders are reused. When the row has a header, a
         * ClickItem view is created, wrapped in a card and added.
         */
        private fun TextPartBinding.bindEntityLink(vm: PostRow) {
            val container = entityLinkContainer

            container.removeAllViews()
            vm.header?.let { header ->
                val item = ClickItem(
                    value = header
                )

                item.createViewHolder(container).also {

                    // The card is detached from any parent before addView, because addView rejects
                    // a child that already has one.
                    container.addView(
                        ChannelViewHelper.wrapInCard(header, it.itemView).also { card ->
                            card.removeFromParent()
                        })

                    // The item is bound after its view is in the container, with an empty payload
                    // list so the whole item binds.
                    item.bind(
                        it, mutableListOf()
                    )
                }
            }
        }
    }

    // Type 27 needs text or attachments, type 26 is always shown.
    class ViewTypeFilter : MessageHolders.ContentChecker<PostRow> {
        override fun hasContentFor(message: PostRow, viewType: Byte): Boolean {
            return when (viewType) {
                // A null content counts as no text. For example, content "  " with no assets fails
                // the check, and the row cannot use type 27.
                27.toByte() -> message.content?.isNotBlank() == true || message.post.assets.isNotEmpty()
                26.toByte() -> true
                else -> false
            }
        }

    }

    init {
        // Date headers use DateHeaderViewHolder for both directions with one layout.
        setDateHeaderConfig(
            DateHeaderViewHolder::class.java, LayoutIds.channel_date_header_layout
        )

        // For type 27, incoming rows use ImageMessageViewHolder and outgoing rows use
        // ImagePostHolder, each with its own layout.
        registerContentType(
            27.toByte(),
            ImageMessageViewHolder::class.java,
            LayoutIds.channel_image_message_inc,
            ImagePostHolder::class.java,
            LayoutIds.channel_image_message_out,
            ViewTypeFilter()
        )

        registerContentType(
            26.toByte(),
            TextMessageViewHolder::class.java,
            LayoutIds.channel_text_message_inc,
            TextPostHolder::class.java,
            LayoutIds.channel_text_message_out,
            ViewTypeFilter()
        )
    }
}
