/*
 * Holds a row view that has two FrameLayouts, one for a title and one for a favorite control. The
 * companion factory inflates the layout, finds both frames by id and passes them to the holder.
 * EntityDetailScreen fills the frames with its own child views after the row is added.
 */
package biz.i20.campuzcore.entity.screen

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.view.AlertViewHolder
import app.ui.base.ViewHolderFactory
class FavoriteTitlePart(root: View, val titleFrame: ViewGroup, val favoriteFrame: ViewGroup) :
    AlertViewHolder(root) {

    companion object Factory : ViewHolderFactory<FavoriteTitlePart>() {
        override fun createView(ctx: Context, parent: ViewGroup?): View {
            // attachToRoot is false, so the caller adds the returned view to the parent itself.
            return LayoutInflater.from(ctx)
                .inflate(LayoutIds.layout_favorite_title, parent, false)
        }

        override fun createHolder(v: View): FavoriteTitlePart {
            // Both frames must exist in layout_favorite_title under these ids for the holder to be
            // usable.
            val titleFrame = v.findViewById<FrameLayout>(ViewIds.title_frame)
            val favoriteFrame = v.findViewById<FrameLayout>(ViewIds.favorite_frame)
            return FavoriteTitlePart(v, titleFrame, favoriteFrame)
        }
    }
}
