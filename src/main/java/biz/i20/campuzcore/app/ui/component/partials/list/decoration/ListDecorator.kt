/*
 * Both factories build the default list layout and then set a divider drawable that is shown only
 * between children, so no divider appears before the first item or after the last.
 */
package biz.i20.campuzcore.app.ui.component.partials.list.decoration

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R
import biz.i20.campuzcore.partials.list.layout.DefaultListLayoutFactory
import biz.i20.campuzcore.partials.list.layout.ListLayoutFactory

/**
 * A vertical list with [divider] between its items.
 */
class ListDecorator(private val divider: Drawable?) : DefaultListLayoutFactory() {

    override fun createList(ctx: Context, inflater: LayoutInflater): LinearLayout =
            super.createList(ctx, inflater).apply {
                // The drawable comes from the constructor and is shared by every list this
                // instance creates.
                dividerDrawable = divider
                showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            }

    companion object {
        /**
         * A vertical list with an 8dp gap between its items.
         */
        fun create(): ListLayoutFactory = object : DefaultListLayoutFactory() {
            override fun createList(ctx: Context, inflater: LayoutInflater): LinearLayout =
                    super.createList(ctx, inflater).apply {
                        // The 8dp divider is loaded from the context each list is created with,
                        // rather than being passed in like the class's own divider.
                        dividerDrawable = ContextCompat.getDrawable(ctx, R.drawable.divider_8dp)
                        showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                    }
        }
    }
}
