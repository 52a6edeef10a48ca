/*
 * Adapter item that wraps one firegram model together with the listeners the controller passes in.
 * When the adapter asks for a holder, createViewHolder wires those listeners to the column chart,
 * the scene bar and the label container. The wiring therefore happens once per holder rather than
 * on every bind. Two items are equal when their models are equal, and FiregramItemDiffCallback
 * relies on that to decide whether contents changed.
 */
package biz.i20.fire_android.actscreen.firegram

import biz.i20.fire_android.actscreen.firegram.ActFiregramVm as FiregramVm
import androidx.databinding.ViewDataBinding
import biz.i20.fire_android.R.layout as Ids
import biz.i20.fire_android.adapter.ModelAdapter
import biz.i20.fire_android.databinding.FireBarSectionBinding
import biz.i20.fire_android.widget.firegram.OnFiregramProgressChangeListener
import biz.i20.fire_android.widget.firegram.OnFiregramTouchDownListener
import biz.i20.fire_android.widget.firegram.OnFiregramTouchUpListener
import biz.i20.fire_android.widget.firegram.labelbar.LabelContainer

class FiregramItem(
    val vm: FiregramVm,
    private val onClusterClickListener: LabelContainer.OnClusterClickListener,
    private val onLabelClickListener: LabelContainer.OnLabelClickListener,
    private val onFiregramTouchDownListener: OnFiregramTouchDownListener,
    private val onFiregramTouchUpListener: OnFiregramTouchUpListener,
    private val onFiregramProgressChangeListener: OnFiregramProgressChangeListener
) :
    ModelAdapter<FiregramVm, FiregramViewHolder>(vm) {
    override val layoutRes: Int
        get() = Ids.item_act_info2

    /**
     * The diff callback uses this to decide whether two items are the same item.
     * FiregramController never changes it, so its consecutive items always match as the same item.
     */
    var delayMillis: Long = 300L

    override fun createViewHolder(binding: ViewDataBinding): FiregramViewHolder {
        // The cast requires the item layout to inflate a FireBarSectionBinding.
        return FiregramViewHolder(binding as FireBarSectionBinding).also { f ->

            binding.firegramColumns.setOnProgressChanged(onFiregramProgressChangeListener)
            binding.firegramColumns.setOnTouchDownListener(onFiregramTouchDownListener)
            binding.firegramColumns.setOnTouchUpListener(onFiregramTouchUpListener)

            binding.firegramScenes.setOnProgressChanged(onFiregramProgressChangeListener)
            binding.firegramScenes.setOnTouchDownListener(onFiregramTouchDownListener)
            binding.firegramScenes.setOnTouchUpListener(onFiregramTouchUpListener)

            binding.labelContainer.setOnClusterClickListener(onClusterClickListener)
            binding.labelContainer.setOnLabelClickListener(onLabelClickListener)
        }
    }

    /**
     * Only the model counts, so listeners and delayMillis play no part when contents are compared.
     */
    override fun equals(other: Any?): Boolean {
        return (other as? FiregramItem)?.run {
            vm == this@FiregramItem.vm
        } ?: false
    }
}
