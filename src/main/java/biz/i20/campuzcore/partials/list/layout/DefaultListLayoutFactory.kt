package biz.i20.campuzcore.partials.list.layout

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * A vertical list as wide as its parent and as tall as its items.
 */
open class DefaultListLayoutFactory : ListLayoutFactory {
    override fun createList(ctx: Context, inflater: LayoutInflater): LinearLayout {
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }
}
