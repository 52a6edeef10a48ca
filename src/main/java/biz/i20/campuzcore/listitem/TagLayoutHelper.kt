package biz.i20.campuzcore.listitem

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import app.access.EntityRepository
import app.view.dpToPx
import app.view.setTextOrGone
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.dimen as DimenIds
import biz.i20.campuzcore.R.style as StyleIds
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.campuzcore.util.loadDbImageDrawable
import biz.i20.data.database.entity.EntityNode
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexboxLayout

object TagLayoutHelper {
    private fun createTagImage(ctx: Context): ImageView {
        val size = ctx.resources.getDimensionPixelSize(DimenIds.component_list_event_tag_image_size)

        val layoutParams = ViewGroup.MarginLayoutParams(size, size)
        val colorStateList =
            ContextCompat.getColorStateList(ctx, ColorRes.event_header_img_tag_color)

        return AppCompatImageView(ctx).apply {
            this.layoutParams = layoutParams
            ImageViewCompat.setImageTintList(this, colorStateList)
        }
    }

    private fun bindTagImage(ctx: Context, imageData: EntityNode): ImageView {
        return createTagImage(ctx).also {
            Glide.with(ctx)
                .loadDbImageDrawable(imageData)
                .into(it)
        }
    }

    /**
     * A blank colorHEX gives plain text with white as the reported background. Otherwise the name
     * is padded with a space on each side so the highlight extends past the letters.
     * Color.parseColor throws IllegalArgumentException on a malformed value.
     */
    private fun buildTagText(entity: EntityNode): Pair<CharSequence, Int> {
        val entityName = entity.getString("name")
        val hexColor = entity.getString("colorHEX")
        return if (hexColor.isBlank()) entityName to Color.WHITE
        else highlightText(" $entityName ", Color.parseColor(hexColor))
    }

    private fun createTermTag(ctx: Context, entity: EntityNode): TextView {
        val tagData = buildTagText(entity)
        return createTagTextView(ctx, tagTextAndBgColor = tagData)
    }

    /**
     * Tracks pass through unchanged. A term counts as having an image only if its image id is
     * above zero and the query returns a matching image.
     */
    fun splitTags(entity: EntityNode): TagGroups {
        // Build sub entity structure
        val tracks = entity.getRelated("track")
        val terms = entity.getRelated("term")

        // Map each entity to its image id.
        val termsWithImages = terms.map {
            it to it.getInt("image")
        }
        // Get all tags with an image
        val withImages =
            termsWithImages.map { it.second }.filter { it > 0 }
        // One batched query covers every image id instead of one query per term.
        val queriedImages =
            EntityRepository.getStore().findAllModelsByTypeAndIds("image", withImages)

        // Map each tag to its respective image. Null means that there is no image for this term.
        val result = termsWithImages.map { (term, id) ->
            term to queriedImages.firstOrNull {
                it.id == id
            }
        }
        // Now each item should only be an image or no image. Partition the list.
        val partition = result.partition { it.second != null }
        val noImage = partition.second.map { it.first }
        // The non-null assertion holds because this side of the partition kept only non-null
        // images.
        val withImage = partition.first.map { (term, image) ->
            term to image!!
        }

        return TagGroups(
            tracks = tracks,
            terms = terms,
            termsWithoutImages = noImage,
            termsWithImages = withImage
        )
    }

    fun createTagTextView(ctx: Context, tagTextAndBgColor: Pair<CharSequence, Int>): TextView {
        val tagText = tagTextAndBgColor.first
        val layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val bgColor = tagTextAndBgColor.second

        val red = Color.red(bgColor)
        val green = Color.green(bgColor)
        val blue = Color.blue(bgColor)

        // Luminance ratio
        val colorLuminance =
            (0.299 * red) + (0.587 * green) + (0.114 * blue)

        val textColor = if (colorLuminance > 186) {
            ColorRes.text_dark_primary
        } else {
            android.R.color.white
        }

        return ViewHelper.createTypefaceTextView(ctx).apply {
            setTextOrGone(this, tagText)
            TextViewCompat.setTextAppearance(this, StyleIds.EventHeaderTextTag)
            this.layoutParams = layoutParams

            setPadding(2.dpToPx(), 0, 0, 2.dpToPx())
            setTextColor(ContextCompat.getColor(ctx, textColor))
        }
    }

    /**
     * Make a colored span and convert a string to CharSequence with its associated background.
     *
     * @param[text] Input text.
     * @param[color] The color to apply with the source text.
     * @return A [Pair] with the first component being the text as a CharSequence and the second component
     * being the applied background color.
     */
    fun highlightText(text: String, color: Int): Pair<CharSequence, Int> {
        val bgColor = ColorHelper.applyAlpha(color, 0.7f)

        val floatingBg = BackgroundColorSpan(bgColor)
        val text = SpannableString(text)
        text.setSpan(floatingBg, 0, text.length, 0)

        // The span and the returned color are the same value, so the text colour chosen from it
        // matches the drawn background.
        return text to bgColor
    }

    fun populateTags(tags: TagGroups, termsAndTracks: FlexboxLayout) {
        // Clearing first means a repeat call on the same container replaces the old tags instead
        // of appending to them.
        termsAndTracks.removeAllViews()
        val curContext = termsAndTracks.context

        val tracks = tags.tracks
        val terms = tags.terms
        val termsWithImages = tags.termsWithImages
        val termsWithoutImages = tags.termsWithoutImages

        val tagViews = mutableListOf<View>()

        // If there is only one tag, then check if it has an image. Display it specially if it is.
        if (tracks.size + terms.size == 1 && termsWithImages.isNotEmpty()) {
            // No single track with images cases here.
            val termWithImage = termsWithImages[0]
            termWithImage.let {
                tagViews.add(bindTagImage(curContext, it.second))
                tagViews.add(createTermTag(curContext, it.first))
            }
        } else {
            // Order is all term images, then imageless terms, then tracks. Here a term with an
            // image shows only its image, not its name.
            val termImages = termsWithImages.map {
                bindTagImage(curContext, it.second)
            }
            val termTags =
                (termsWithoutImages + tracks).map {
                    createTermTag(
                        curContext,
                        it
                    )
                }
            tagViews.addAll(termImages + termTags)
        }

        // Spruce up the layout with a margin and populate it.
        (termsAndTracks.layoutParams as ViewGroup.MarginLayoutParams).apply {
            bottomMargin = if (tagViews.isNotEmpty()) 8.dpToPx() else 0
        }

        tagViews.forEach { termsAndTracks.addView(it) }
        // With no tags the container is gone and its bottom margin is zero, so it takes no space.
        termsAndTracks.visibility = if (tagViews.isEmpty()) {
            View.GONE
        } else View.VISIBLE
    }

    class TagGroups(
        val tracks: List<EntityNode>,
        val terms: List<EntityNode>,
        val termsWithoutImages: List<EntityNode>,
        val termsWithImages: List<Pair<EntityNode, EntityNode>>,
    )
}
