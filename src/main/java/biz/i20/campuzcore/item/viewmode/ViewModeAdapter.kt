/*
 * Builds the view for a data object from its "viewMode" string. The string picks a fullscreen,
 * banner or footer time-counter holder, which gets this adapter as its parent and creates the
 * actual view.
 */
package biz.i20.campuzcore.item.viewmode

import android.content.Context
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.item.viewmode.status.BannerViewHolder
import biz.i20.campuzcore.item.viewmode.status.FooterViewHolder
import biz.i20.campuzcore.item.viewmode.status.FullscreenViewHolder
import biz.i20.data.database.entity.DataObject

class ViewModeAdapter(
    obj: DataObject<*, *>,
    parent: BaseComponent
) : BaseObjectComponent(obj, parent) {

    enum class ViewMode(val id: String) {
        FULLSCREEN("fullscreen"),
        BANNER("banner"),
        FOOTER("footer");

        companion object {
            /**
             * first throws NoSuchElementException when no mode has a matching id, so an unknown
             * viewMode string makes view creation fail.
             */
            fun fromId(id: String) = values().first { it.id == id }
        }
    }

    /**
     * Resolved on the first createView and kept, so later changes to the object's viewMode are not
     * picked up.
     */
    private val viewMode by lazy { ViewMode.fromId(obj.stringValue("viewMode")) }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        val comp = when (viewMode) {
            ViewMode.FULLSCREEN -> FullscreenViewHolder(this)
            ViewMode.BANNER -> BannerViewHolder(this)
            ViewMode.FOOTER -> FooterViewHolder(this)
        }
        return comp.createView(ctx, group)
    }

    companion object
}
