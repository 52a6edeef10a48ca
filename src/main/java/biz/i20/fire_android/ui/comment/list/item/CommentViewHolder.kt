/*
 * Binds a CommentState to a comment row. It shows the order as a time since midnight, picks and
 * loads the author badge, shows the settings button only when editable, and tints the background.
 * Tapping the content toggles the state's expanded flag, and a listener registered in bind keeps
 * the text's line limit in step with that flag.
 */
package biz.i20.fire_android.ui.comment.list.item

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.net.Uri
import app.view.setVisibleOrGone
import biz.i20.fire_android.R.drawable as AppResources
import biz.i20.fire_android.R.string as StringRes
import biz.i20.fire_android.api.endpoints.EmojiRepository
import biz.i20.fire_android.adapter.BindingViewHolder
import biz.i20.fire_android.app.AppConfig
import biz.i20.fire_android.databinding.CommentItemBinding
import biz.i20.fire_android.emoji.UserComment
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.LocalTime

class CommentViewHolder(binding: CommentItemBinding) :
    BindingViewHolder<CommentState, CommentItemBinding>(binding) {

    /**
     * Read once per holder; it gates both the emoji icon in loadIcon and which hidden-comment
     * badge bindBadge draws.
     */
    private val feelerEnabled =
        AppConfig.flavorProvider()

    private fun loadIcon(requestManager: RequestManager, comment: UserComment): RequestBuilder<Drawable> {

        val resourceId = if (comment.isMine)
            AppResources.ic_user_label_mine
        else
            AppResources.ic_user_label_foreign
        // The label drawable chosen by ownership serves as placeholder and error image for
        // whichever request is used.
        val options = RequestOptions()
            .placeholder(resourceId)
            .error(resourceId)

        val withFeelerIcon = {
            if (!feelerEnabled) null
            else {
                val emojiIcon = EmojiRepository.findResourceId(comment.code)
                if (emojiIcon == null) {
                    null
                } else {
                    requestManager.load(emojiIcon)
                }
            }
        }
        val withRemoteIcon = {
            comment.tag
                ?.takeIf { !it.isBlank() }
                ?.let { Uri.parse(it) }
                ?.let { requestManager.load(it) }
        }
        val withDefaultIcon = { requestManager.load(resourceId) }

        // Own comments prefer the feeler icon, others prefer their remote icon.
        val myIconRB = withFeelerIcon() ?: withRemoteIcon() ?: withDefaultIcon()
        // Each lambda call builds a new request. A foreign comment with a null or blank tag falls
        // back to myIconRB, which tries the feeler icon first, so it can still show the emoji icon
        // when feelerEnabled is true and its code resolves.
        val foreignIconRB = withRemoteIcon() ?: myIconRB

        val icon = if (comment.isMine) {
            myIconRB
        } else {
            foreignIconRB
        }

        return icon
            .apply(options)
    }

    private fun bindBadge(comment: UserComment) {

        val binding = binding
        val context = binding.root.context

        // Only the user's own hidden comments get the static badge; a foreign comment's visible
        // flag is not checked.
        if (comment.isMine) {
            if (!comment.visible) {
                // Clearing the Glide target first keeps a pending load from a recycled row from
                // later overwriting the static badge.
                Glide.with(context).clear(binding.commentIcon)
                if (feelerEnabled) {

                    binding.commentIcon.setBackgroundResource(
                        AppResources.feeleer_fire_comment_bg_replacer
                    )
                    binding.commentIcon.setImageResource(
                        AppResources.feeleer_fire_comment_replacer_padded
                    )
                } else {

                    binding.commentIcon.setBackgroundResource(
                        AppResources.fire_btn_gradient
                    )
                    binding.commentIcon.setImageResource(
                        AppResources.fire_ic_fire
                    )
                }
                return
            }
        }
        // Removes a badge background that an earlier bind of this recycled view may have set,
        // since loaded icons draw without one.
        binding.commentIcon.background = null

        val requestManager = Glide.with(context)
        loadIcon(requestManager, comment)
            .into(binding.commentIcon)
    }

    private fun bindTime(i: Int) {
        // The order is read as seconds since midnight: 3725 gives 01:02:05 with the long format,
        // while 125 gives 00:02:05, hour 0, with the short one. A day or more wraps around
        // midnight.
        val time = LocalTime.MIDNIGHT.plusSeconds(i.toLong())
        val formatPattern = if (time.hour > 0) {
            StringRes.comment_time_format
        } else {
            StringRes.comment_time_short_format
        }
        val formatter = DateTimeFormatter.ofPattern(
            binding.root.resources.getString(
                formatPattern
            )
        )

        binding.commentTime.text = formatter.format(time)
    }

    override fun bind(userComment: CommentState) {
        val binding = binding
        binding.setUserComment(userComment)

        val comment = userComment.userComment
        bindTime(comment.order)
        bindBadge(comment)

        val editable = userComment.editable
        val editButton = binding.commentSettings
        editButton.setVisibleOrGone(editable)

        // A collapsed state that is not expanded limits the text to 4 lines; otherwise it is unlimited.
        binding.commentText.maxLines = if (userComment.collapsed && !userComment.expanded.get()) {
            4
        } else {
            Int.MAX_VALUE
        }

        // setOnClickListener replaces the previous listener, so the tap toggles the state that is
        // currently bound.
        binding.commentContent.setOnClickListener {
            userComment.expanded.set(!userComment.expanded.get())
        }
        // Each later change of expanded decides maxLines while this row still shows the state:
        // false sets 4 lines, even for a state that was not collapsed.
        userComment.expanded.addListener {
            if (binding.userComment === userComment) binding.commentText.maxLines = if (it) Int.MAX_VALUE else 4
        }

        val color = userComment.color
        // ColorStateList.valueOf takes a color int, not a resource id, so the state's color must
        // already be resolved.
        ViewCompat.setBackgroundTintList(
            binding.commentBackground,
            ColorStateList.valueOf(color)
        )

    }
}
