package biz.i20.campuzcore.app.ui.component.partials.list.decoration

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R
import biz.i20.campuzcore.partials.list.layout.DefaultListLayoutFactory
import biz.i20.campuzcore.partials.list.layout.ListLayoutFactory

/**
 * A vertical list with a gap between its items.
 */
object ListDecorator {
    fun create(): ListLayoutFactory = object : DefaultListLayoutFactory() {
        override fun createList(ctx: Context, inflater: LayoutInflater): LinearLayout =
                super.createList(ctx, inflater).apply {
                    dividerDrawable = ContextCompat.getDrawable(ctx, R.drawable.divider_8dp)
                    showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                }
    }
}
