/*
 * Base view holder for list rows. It exposes the item view under two names, an optional CardView
 * found by id, and a data binding that is created lazily and shared by every binding accessor.
 * highlight picks one of two ways to mark the row: it tints the card when one was found, and
 * otherwise swaps the row's background drawable. The binding is created on the first read of any
 * accessor, and that read throws if the item view is not the root of a data-binding layout.
 */
package biz.i20.campuzcore.ui.holder

import android.content.Context
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.id as ViewIds
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val root: View = itemView
    val containerView: View get() = itemView
    /**
     * This is null when the layout has no view with the card id or that view is not a CardView,
     * and highlight uses that null to choose its path.
     */
    val card = itemView.findViewById<View>(ViewIds.card) as? CardView
    /**
     * The cast to T is unchecked, so a wrong T shows up where the caller uses the result, not
     * here.
     */
    fun <T : ViewDataBinding> getTypedBinding(): T = viewDataBinding as T

    /**
     * The binding is made once on first access and then reused. The !! makes that first access
     * throw when DataBindingUtil finds no binding for itemView.
     */
    private val binding by lazy { DataBindingUtil.bind<ViewDataBinding>(itemView)!! }
    val viewDataBinding: ViewDataBinding
        get() = binding

    /** The same, for callers that name the type as an argument. */
    fun <T : ViewDataBinding> typedBinding(): T = getTypedBinding()

    /** The same binding, read as a property by callers that cast it themselves. */
    @get:JvmName("typedBindingValue")
    val typedBinding: ViewDataBinding
        get() = binding

    /**
     * A highlighted row gets the dark substrated selector, and any other row gets its white
     * variant, so calling this with false restores the normal look.
     */
    fun setBackgroundHighlight(context: Context, view: View, highlighted: Boolean) {
        ViewCompat.setBackground(
            view, if (highlighted) {
                ContextCompat
                    .getDrawable(
                        context,
                        DrawableRes.general_rect_selector_dark_substrated
                    )
            } else {
                ContextCompat.getDrawable(
                    context,
                    DrawableRes.general_rect_selector_dark_substrate_white
                )
            }
        )
    }

    /**
     * A highlighted card gets the selected-item color from resources, and any other card gets
     * plain white.
     */
    fun setCardHighlight(context: Context, cardView: CardView, highlighted: Boolean) {
        cardView.setCardBackgroundColor(
            ContextCompat.getColor(
                context,
                if (highlighted) ColorRes.component_item_selected_bg else android.R.color.white
            )
        )
    }

    open fun highlight(context: Context, highlighted: Boolean) {
        if (card == null) {
            setBackgroundHighlight(context, itemView, highlighted)
        } else {
            // card is a val, so the null check above smart-casts it to CardView here.
            setCardHighlight(context, card, highlighted)
        }
    }
}
