/*
 * Wraps one ActInfoVm as a FastAdapter item that inflates the info layout and binds it through
 * ActInfoViewHolder.
 */
package biz.i20.fire_android.actinfo

import androidx.databinding.ViewDataBinding
import biz.i20.fire_android.R
import biz.i20.fire_android.databinding.ActInfoLayoutBinding
import biz.i20.fire_android.adapter.ModelAdapter

class ActInfoItem(
    val vm: ActInfoVm
) : ModelAdapter<ActInfoVm, ActInfoViewHolder>(vm) {
    /**
     * Fixed, so every newly rendered item is matched by the diff as the same row.
     */
    override var identifier: Long = 4236
    override val layoutRes: Int = R.layout.item_broadcast_info

    override fun createViewHolder(binding: ViewDataBinding): ActInfoViewHolder =
        ActInfoViewHolder(binding as ActInfoLayoutBinding)

    override fun equals(other: Any?): Boolean {
        val that = other as? ActInfoItem ?: return false
        return that.vm == vm
    }
}
