/*
 * Shows one booking record as a list row with a status badge, a title and a formatted start time.
 * A RecordListVm is built once from the entity, using the activity for strings and colors. Each
 * bind copies its values into a RecordViewHolder, which createViewHolder supplies. Item equality
 * is delegated to the view models.
 */
package biz.i20.campuzcore.record

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.view.setTextOrGone
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.`object`.wrapper.Booking
import androidx.core.view.ViewCompat

class RecordListItem(obj: DataObject<*, *>, parent: BaseComponent?) : ListItem(obj, parent) {

    /**
     * Strings, colors and the date text are resolved here once, so a later locale or theme change
     * shows only after the item is rebuilt.
     */
    private val vm: RecordListVm = RecordListVm.create(ctx = activity, Booking(entity))

    override fun createViewHolder(view: View): BaseViewHolder = RecordViewHolder(view)

    override fun bindData(ctx: Context, parentHolder: BaseViewHolder, savedState: Bundle?, highlighted: Boolean) {
        super.bindData(ctx, parentHolder, savedState, highlighted)

        val vh = parentHolder as RecordViewHolder
        // A null status text hides the badge.
        vh.status.setTextOrGone(vm.statusText)
        // A null status color falls back to 0, which as an ARGB color int is fully transparent.
        ViewCompat.setBackgroundTintList(vh.status, ColorStateList.valueOf(vm.statusColor?.toInt() ?: 0))
        vh.descriptionView.text = vm.title
        vh.time.text = vm.time

    }

    override fun createItemView(context: Context, group: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(LayoutIds.component_record_list_item, group, false)
    }

    override fun equals(other: Any?): Boolean {
        val vrecord = other as? RecordListItem
        return vrecord?.vm == vm
    }
}
