/*
 * Shows one broadcast as a list row. On construction it wraps the item's entity in Broadcast and
 * builds a BroadcastItemVm once, using activity as the context. bindData then copies those
 * precomputed values into the BroadcastItemViewHolder views and starts the Glide image loads.
 * createItemView inflates the row layout, and createViewHolder wraps it. Equality and hash come
 * from the view model alone.
 */
package biz.i20.campuzcore.broadcast.item

import androidx.core.view.ViewCompat
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.view.setTextOrGone
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.campuzcore.ui.widget.RoundedCornersTransform
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.`object`.wrapper.Broadcast
import com.bumptech.glide.Glide

class BroadcastListItem(obj: DataObject<*,*>, component: BaseComponent?) : ListItem(obj, component) {

    /**
     * Computed once per item, so changes to the entity after construction do not appear until a
     * new item is built.
     */
    private val vm = BroadcastItemVm.fromEntity(
        Broadcast(entity),
        activity
    )

    override fun bindData(
        ctx: Context,
        parentHolder: BaseViewHolder,
        bundle: Bundle?,
        rebind: Boolean
    ) {
        super.bindData(ctx, parentHolder, bundle, rebind)
        // The cast expects the holder made by createViewHolder; any other holder type throws
        // ClassCastException.
        val holder : BroadcastItemViewHolder = parentHolder as BroadcastItemViewHolder

        holder.titleView.text = vm.title

        holder.scheduleView.setTextOrGone(vm.schedule)
        holder.statusView.setTextOrGone(vm.status)
        holder.statusView.setTextColor(vm.statusTextColor)
        ViewCompat.setBackgroundTintList(holder.statusView,vm.statusBgColor)

        // The tint is cleared or set on every bind because holders are reused; a white tint left
        // over from a row with the play icon would otherwise recolor a real logo.
        if (vm.logoUrl != null) {
            holder.logoView.imageTintList = null
            Glide.with(ctx).load(vm.logoUrl)
                .into(holder.logoView)
        } else {
            Glide.with(ctx).load(DrawableRes.ic_act_list_item_play).into(holder.logoView)
            holder.logoView.imageTintList = ColorStateList.valueOf(Color.WHITE)
        }

        // The black drawable fills the preview while the image loads, and the rounded-corner
        // transform applies only where Glide can use it, since it is optional.
        Glide.with(ctx).load(vm.backgroundUrl)
            .optionalTransform(RoundedCornersTransform(ctx))
            .placeholder(ColorDrawable(Color.BLACK))
            .into(holder.previewView)
    }

    override fun createViewHolder(view: View) = BroadcastItemViewHolder(view)

    override fun createItemView(context: Context, group: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(LayoutIds.item_translation, group, false)
    }

    override fun equals(other: Any?): Boolean {
        // Two items built from different entities but with identical display values count as
        // equal, and hashCode follows the same rule.
        return (other as? BroadcastListItem)?.vm == vm
    }

    override fun hashCode(): Int = vm.hashCode()
}
