/*
 * Renders a list of entity nodes as a wrapping row of bold, link-coloured TextViews inside a
 * FlexboxLayout. The Factory inflates the layout and finds the box. setTags then clears the box,
 * runs each node through HashtagNormalizer, drops nodes whose result is null and adds one view per
 * remaining node. Each view's click goes through onTagClick at click time, so a listener assigned
 * after setTags still gets clicks on views that already exist.
 */
package biz.i20.campuzcore.hashtags

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R
import biz.i20.campuzcore.eventscreen.menu.HashtagNormalizer
import biz.i20.campuzcore.viewholder.ViewHolder
import biz.i20.data.database.entity.EntityNode
import com.google.android.flexbox.FlexboxLayout
import app.view.dpToPx
import app.view.setVisibleOrGone
import ui.viewext.addViews

/**
 * Shows hashtags as clickable tags
 */
class HashtagsHolder(
    root: View,
    private val flexBox: FlexboxLayout
) : ViewHolder(root) {

    companion object Factory {
        /**
         * Inflates with attachToRoot false, so the caller must add root to a parent itself; parent
         * only supplies layout params. The layout must contain R.id.box.
         */
        fun create(ctx: Context, parent: ViewGroup?): HashtagsHolder {
            val root =
                LayoutInflater.from(ctx).inflate(R.layout.flexbox_hashtags, parent, false)
            val flexBox = root.findViewById<FlexboxLayout>(R.id.box)
            return HashtagsHolder(root, flexBox)
        }
    }

    /**
     * Padding is 4dp on every side, converted to pixels. A colour state list lets the text colour
     * change with the view's state.
     */
    private fun createTagView(ctx: Context, tagEntity: EntityNode, viewTitle: String): View {
        return TextView(ctx).apply {
            val padding = dpToPx(4)
            setPadding(padding, padding, padding, padding)
            typeface = Typeface.DEFAULT_BOLD
            textSize = 14f
            text = viewTitle
            setTextColor(ContextCompat.getColorStateList(ctx, R.color.general_text_color_link_selector))
            // The listener reads onTagClick when the click happens, not when the view is built, so
            // it always uses the latest listener.
            setOnClickListener {
                onTagClick(tagEntity, viewTitle)
            }
        }
    }

    /**
     * The default is a no-op, so clicks before any listener is assigned do nothing.
     */
    private var tagClickListener: (EntityNode, String) -> Unit = { _, _ ->
    }

    var onTagClick: (EntityNode, String) -> Unit
        get() = tagClickListener
        set(value) {
            tagClickListener = value
        }

    /**
     * Calling this again replaces the tags rather than adding to them, because the box is emptied
     * first. For example, three nodes where one normalizes to null give two views and pass true to
     * setVisibleOrGone. An empty list adds no views and passes false.
     */
    fun setTags(tagsList: List<EntityNode>) {
        // reset list
        flexBox.removeAllViews()

        // filter and normalize hashtags
        val validTags = tagsList
            .asSequence()
            .map { it to HashtagNormalizer.normalizeHashtag(it) }
            .mapNotNull { (entity, normalized) ->
                normalized?.let { entity to it }
            }
            .toList()

        // create views and add to the container
        flexBox.addViews(validTags.map { (entity, hashtagTitle) ->
            createTagView(root.context, entity, hashtagTitle)
        })

        // set visible or gone
        root.setVisibleOrGone(validTags.isNotEmpty())
    }
}
