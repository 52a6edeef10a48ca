package biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.rangebar

import biz.i20.campuzcore.feature.content.component.filter.panel.modules.FilterModule
import biz.i20.campuzcore.feature.content.component.filter.panel.modules.rangebar.RangeBarModel
import biz.i20.campuzcore.filter.FilterViewMode
import biz.i20.campuzcore.filter.module.timeline.TimelineConfig
import com.mikepenz.fastadapter.adapters.ItemAdapter

/**
 * A time filter: a range bar whose pins pick part of the time range.
 */
class RangeBarItemListener(
    viewMode: FilterViewMode,
    title: String,
    value: TimelineConfig,
) : FilterModule(viewMode, title) {

    val model = RangeBarModel(
        startTime = value.min,
        endTime = value.max,
        leftPinValue = value.start,
        rightPinValue = value.stop,
    )

    private val step = value.step

    private val adapter = ItemAdapter<RangeBarItem>().apply { set(listOf(RangeBarItem(model, step))) }

    override fun adapterProvider() = AdapterProvider { adapter }

    /**
     * The bar already shows the new pins, so only the model changes.
     */
    fun onRangeChange(start: Int, end: Int) {
        model.leftPinValue = start
        model.rightPinValue = end
    }

    override fun clear() {
        model.clear()
        adapter.set(listOf(RangeBarItem(model, step)))
    }
}
