/*
 * Extracts hashtags from a text and keeps them until a view exists. update and createView may come
 * in either order, and each binds the latest list.
 */
package biz.i20.campuzcore.ng.engine.component.partials.text.tags

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * Shows the hashtags found in a text, hidden while there are none.
 */
class TagsPart {

    private var tags: List<String> = emptyList()

    private var holder: Holder? = null

    fun update(text: String?) {
        // For example, "Go #team and #team_2 #team" gives ["#team", "#team_2"]. Null text gives an
        // empty list, which hides the view.
        tags = HASHTAG.findAll(text.orEmpty()).map { it.value }.distinct().toList()
        holder?.bind(tags)
    }

    fun createView(ctx: Context, parent: ViewGroup?): Holder =
        Holder(TextView(ctx)).also {
            holder = it
            it.bind(tags)
        }

    class Holder(val containerView: TextView) {
        fun bind(tags: List<String>) {
            containerView.text = tags.joinToString(" ")
            containerView.visibility = if (tags.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    companion object {
        /**
         * A "#" followed by one or more letters, digits or underscores of any script; a lone "#"
         * does not match.
         */
        private val HASHTAG = Regex("#[\\p{L}\\p{N}_]+")
    }
}
