package biz.i20.campuzcore.partials.list.layout

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout

/**
 * Builds the layout a list section puts its item views into.
 */
interface ListLayoutFactory {
    fun createList(ctx: Context, inflater: LayoutInflater): LinearLayout
}
