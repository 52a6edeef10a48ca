/*
 * Holds the current ActInfoVm and shows it as a one-item list; each change goes through render,
 * which stores the state and diffs a new item into fastAdapter, while the click hook in items
 * feeds toggles back.
 */
package biz.i20.fire_android.actinfo

import biz.i20.fire_android.activity.ActInfo
import biz.i20.fire_android.activity.Fire
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil

class ActInfoPresenter(initialVm: ActInfoVm) {
    private var state: ActInfoVm = initialVm

    val fastAdapter: ItemAdapter<ActInfoItem> = ItemAdapter<ActInfoItem>()
    val items: List<ExpandClickHook> = listOf(
        ExpandClickHook(
            expanded = initialVm.expandedDescription,
            expandListener = ::onExpandedChanged
        )
    )

    init {
        render(initialVm)
    }

    /**
     * The expanded flag carries over from state; a missing title becomes "".
     */
    fun updateInfo(actInfo: ActInfo?, fire: Fire?) {
        val title = resolveTitle(actInfo, fire) ?: ""
        val description = actInfo?.act?.actData?.description
        render(
            state.copy(
                title = title,
                description = description
            )
        )
    }


    private fun render(vm: ActInfoVm) {
        state = vm
        val newItem = ActInfoItem(vm)
        // Diffing lets ActInfoDiffCallback turn an expand change into an animated payload.
        FastAdapterDiffUtil.set(fastAdapter, listOf(newItem), ActInfoDiffCallback())
    }

    private fun onExpandedChanged(expanded: Boolean) {
        applyExpanded(expanded)
    }

    private fun applyExpanded(expanded: Boolean) {
        render(state.copy(expandedDescription = expanded))
    }

    companion object {

        /**
         * Example: a fire comment "hi" wins over the act title; with fire null, the act title is
         * used.
         */
        private fun resolveTitle(actInfo: ActInfo?, fire: Fire?): String? {
            val fromFire = fire?.comment

            return fromFire ?: actInfo?.act?.actData?.title
        }
    }
}
