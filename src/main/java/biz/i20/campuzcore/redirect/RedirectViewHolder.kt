/*
 * Holds a redirect card inflated from view_redirect. The factory splits inflation from holder
 * building, and the root view itself is the card. Card taps go through dispatchClick to the
 * assignable onClick callback.
 */
package biz.i20.campuzcore.redirect

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.view.AlertViewHolder
import com.google.android.material.card.MaterialCardView
import app.ui.base.ViewHolderFactory
class RedirectViewHolder(
        root: View,
        private val cardView: MaterialCardView,
        val textView: TextView
) : AlertViewHolder(root) {
    companion object factory : ViewHolderFactory<RedirectViewHolder>() {
        override fun createView(ctx: Context, group: ViewGroup?): View {
            return LayoutInflater.from(ctx).inflate(LayoutIds.view_redirect, group, false)
        }

        override fun createHolder(v: View): RedirectViewHolder {
            // The root of view_redirect must be a MaterialCardView, or this cast throws
            // ClassCastException.
            val cardView = v as MaterialCardView
            val textView: TextView = v.findViewById(ViewIds.text)
            return RedirectViewHolder(v, cardView, textView)
        }
    }

    /**
     * The default is a no-op; dispatchClick reads it on each tap, so it can be set after
     * construction.
     */
    var onClick: () -> Unit = {}

    /** A hidden row takes no space (GONE). */
    fun setVisible(visible: Boolean) {
        itemView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    init {
        // The whole card is the tap target.
        cardView.setOnClickListener { dispatchClick() }
    }

    private fun dispatchClick() = onClick()

}
