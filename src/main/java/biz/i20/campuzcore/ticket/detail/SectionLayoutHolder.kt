/*
 * Holds the views that make up one section of a ticket detail screen. The private table supplies
 * the root view, passed to AlertViewHolder through getView(). The public layouts, labeled rows,
 * document holder and redirect holder are left for callers to fill. The companion object also
 * offers two view-building helpers. One makes a square, tinted icon drawable; the other makes a
 * vertical layout with a divider and padding.
 */
package biz.i20.campuzcore.ticket.detail

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import app.view.dpToPx
import app.view.resizeDrawableSquare

import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.campuzcore.labeled.LabeledAltView
import biz.i20.campuzcore.labeled.LabeledView
import biz.i20.campuzcore.linear.VerticalLinearLayout
import biz.i20.campuzcore.redirect.RedirectViewHolder
import biz.i20.campuzcore.view.AlertViewHolder

class SectionLayoutHolder(
    private val table: VerticalLinearLayout,
    val infoLinear0: VerticalLinearLayout,
    val personalLayout: VerticalLinearLayout,
    val infoLinear1: VerticalLinearLayout,
    val commentLayout: LabeledView,
    val descriptionLayout: LabeledView,
    val infoLinear2: VerticalLinearLayout,
    val costLayout: LabeledAltView,
    val dateLayout: LabeledAltView,
    val infoLinear3: VerticalLinearLayout,
    val systemLayout: LabeledAltView,
    val numberLayout: LabeledAltView,
    val accessesLayout: LabeledAltView,
    val documentViewHolder: BaseViewHolder,
    val redirectToDocsView: RedirectViewHolder
) : AlertViewHolder(table.getView()) {
    companion object Factory {
        /**
         * Returns the companion itself, so SectionLayoutHolder.factory and
         * SectionLayoutHolder.Factory refer to the same object.
         */
        val factory: Factory get() = this

        /**
         * Safe calls pass a null from getDrawable straight through, skipping resize and tint.
         * Otherwise the drawable is resized to a 35 dp square, and the tint from text_dark_primary
         * is applied to that resized result.
         */
        fun loadTintedDrawable(ctx: Context, id: Int): Drawable? {
            return ContextCompat.getDrawable(ctx, id)
                ?.resizeDrawableSquare(35.dpToPx())
                ?.apply { setTint(ContextCompat.getColor(ctx, ColorRes.text_dark_primary)) }
        }

        /**
         * The group defaults to null and is only passed on to VerticalLinearLayout.FACTORY.create.
         */
        fun createDividerLayout(ctx: Context, group: ViewGroup? = null): VerticalLinearLayout {
            return VerticalLinearLayout.FACTORY.create(ctx, group).apply {
                // 16 dp is converted once and reused for all four padding sides.
                val size = 16.dpToPx()
                setDividerResource(DrawableRes.divider_24dp)
                setPadding(size, size, size, size)
            }
        }
    }
}
