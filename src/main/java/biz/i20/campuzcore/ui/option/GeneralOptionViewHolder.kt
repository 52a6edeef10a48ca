/*
 * Holds a row with a title and a value text, and passes taps on the whole row to a replaceable
 * click action. The value text shows the primary text when one is set, otherwise the fallback
 * text, so either setter refreshes it.
 */
package biz.i20.campuzcore.ui.option

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.viewholder.ViewHolder
import app.view.setTextOrGone
class GeneralOptionViewHolder(
    root: View,
    private val titleView: TextView,
    private val valueView: TextView
): ViewHolder(root) {
    private var primaryText: CharSequence? = null
    private var fallbackText: CharSequence? = null
    var onClickAction: () -> Unit = { }

    init {
        // The lambda reads onClickAction at tap time, so an action assigned after construction, as
        // the adapter does, still runs.
        root.setOnClickListener { onClickAction() }
    }

    fun setTitle(s: CharSequence?) {
        titleView.setTextOrGone(s)
    }

    fun setPrimaryText(s: CharSequence?) {
        primaryText = s
        updateText()
    }

    fun setFallbackText(s: CharSequence?) {
        fallbackText = s
        updateText()
    }

    private fun updateText() {
        // Primary wins whenever it is non-null: primary null with fallback "None" shows "None",
        // while primary "A" shows "A" whatever the fallback is.
        val text = primaryText ?: fallbackText
        valueView.text = text
    }
    companion object {
        fun create(ctx: Context, parent: ViewGroup?): GeneralOptionViewHolder {
            val view = LayoutInflater.from(ctx).inflate(LayoutIds.partial_general_option, parent, false)
            return GeneralOptionViewHolder(
                view,
                view.findViewById(ViewIds.title),
                view.findViewById(ViewIds.value),
            )
        }
    }
}
