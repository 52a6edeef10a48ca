/*
 * A FastAdapter item for a time filter's range bar. Each bind copies the shared model's limits,
 * its pin positions and the step into the bar.
 */
package biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.rangebar

import android.view.View
import biz.i20.campuzcore.R
import biz.i20.campuzcore.feature.content.component.filter.panel.modules.rangebar.RangeBarModel
import com.mikepenz.fastadapter.items.ModelAbstractItem

/**
 * The range bar of a time filter, with its pins where the model has them.
 */
class RangeBarItem(
    model: RangeBarModel,
    private val step: Int,
) : ModelAbstractItem<RangeBarModel, RangeBarViewHolder>(model) {

    override val layoutRes: Int
        get() = R.layout.item_filter_range_bar

    override val type: Int
        get() = R.id.filter_range_bar_item

    override fun bindView(holder: RangeBarViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        holder.rangeBar.setLimits(model.startTime, model.endTime)
        // The values are read from the model on every bind, so a rebind shows pins moved by
        // onRangeChange or reset by clear.
        holder.rangeBar.setValues(model.leftPinValue, model.rightPinValue)
        // The step comes from the filter's timeline config and stays fixed for each item.
        holder.rangeBar.setNumbersInterval(step)
    }

    override fun getViewHolder(v: View) = RangeBarViewHolder(v, v.findViewById(R.id.range_bar))
}
