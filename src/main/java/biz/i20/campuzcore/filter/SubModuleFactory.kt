/*
 * Turns an entity filter and the current selection into a FilterModule of the kind named by the
 * view mode. create picks one builder per FilterViewModeType. The block, checkbox and colour
 * builders map each filtered entity to an option keyed by keyOf. An option is checked when its id
 * is among the selected filter's entityIds. The nested builder does the same recursively over
 * children and tracks depth, while the timeline builder reads numeric bounds and pin positions. A
 * null selection leaves every option unchecked and makes the timeline take its pins from the range
 * filter itself.
 */
package biz.i20.campuzcore.filter

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.feature.content.component.filter.panel.modules.FilterModule
import biz.i20.campuzcore.filter.module.block.BlockItem
import biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.button.BlockModule
import biz.i20.campuzcore.filter.module.checkbox.CheckboxItem
import biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.clickable.CheckboxModule
import biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.checkedtext.CheckedTextItemListener
import biz.i20.campuzcore.filter.module.color.ColorItem
import biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.checkbox.CheckBoxItemListener
import biz.i20.campuzcore.filter.module.nested.NestedNode
import biz.i20.campuzcore.filter.module.nested.NestedNodeInfo
import biz.i20.campuzcore.app.ui.screen.filter.viewmode.modules.rangebar.RangeBarItemListener
import biz.i20.campuzcore.filter.module.timeline.TimelineConfig
import biz.i20.campuzcore.app.ui.screen.filter.types.FilterViewModeType
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.filter.EntityFilter

class SubModuleFactory(private val context: Context) {

    companion object {
        /**
         * keyOf joins id and type with a colon, for example id 42 gives "42:" followed by the
         * type. parseOptionId reads such a key back, turning "42:tag" into (42, "tag").
         */
        fun keyOf(node: EntityNode) = "${node.id}:${node.type}"
        /**
         * The text before the first colon must parse as an Int and a colon must be present.
         * Otherwise toInt or parts[1] throws.
         */
        fun parseOptionId(optionId: String): Pair<Int, String> {
            val parts = optionId.split(":")
            return parts[0].toInt() to parts[1]
        }
    }

    /**
     * Block options also carry the entity's logo URL and an optional image id. getIntOrNull is
     * used there, so an entity without an image still builds.
     */
    private fun buildBlock(
        selected: EntityFilter?,
        filter: EntityFilter,
        viewMode: FilterViewMode
    ) = BlockModule(
        viewMode = viewMode,
        title = viewMode.name,
        selectables = (selected?.entityIds ?: listOf()).let { selectedIds ->
            filter.getFilteredEntities().map { child ->
                FilterOptionSelection(
                    option = BlockItem(
                        id = keyOf(child), title = child.getString("name"),
                        logoImageUrl = child.getString("logoImageUrl"),
                        imageId = child.getIntOrNull("image")
                    ), isChecked = child.id in selectedIds
                )
            }
        }
    )

    /**
     * Same selection rule as the block builder, but each option has only its key and name.
     */
    private fun buildCheckboxes(
        selected: EntityFilter?,
        filter: EntityFilter,
        viewMode: FilterViewMode
    ) = CheckboxModule(
        viewMode = viewMode,
        title = viewMode.name,
        selectables = (selected?.entityIds ?: listOf())
            .let { selectedIds ->
                filter.getFilteredEntities().map { child ->
                    FilterOptionSelection(
                        option = CheckboxItem(
                            id = keyOf(child),
                            title = child.getString("name")
                        ),
                        isChecked = child.id in selectedIds
                    )
                }
            }
    )

    private fun buildColorList(
        selected: EntityFilter?,
        filter: EntityFilter,
        viewMode: FilterViewMode
    ): CheckedTextItemListener {
        // Grey is resolved once per call and shared by every entity whose colour is missing or
        // unreadable.
        val defaultColor = ContextCompat.getColor(context, ColorRes.saas_grey)

        return CheckedTextItemListener(
            viewMode = viewMode,
            title = viewMode.name,
            selectables = (selected?.entityIds ?: listOf())
                .let { selectedIds ->
                    filter.getFilteredEntities().map { child ->
                        val color: Int = if (child.hasKey("colorHEX")) try {
                            // Color.parseColor takes forms such as "#RRGGBB" and throws on text it
                            // cannot parse. The catch turns that into the default grey instead of
                            // failing the whole module.
                            Color.parseColor(child.getString("colorHEX"))
                        } catch (err: Exception) {
                            defaultColor
                        } else defaultColor
                        // The resolved colour int is passed into ColorItem, and the checked state
                        // comes from the same id membership test as the other list builders.
                        FilterOptionSelection(
                            option = ColorItem(
                                id = keyOf(child),
                                title = child.getString("name"), color = color
                            ), isChecked = child.id in selectedIds
                        )
                    }
                }
        )
    }

    /**
     * Builds one tree node and recurses into its children with depth + 1, so top-level nodes have
     * depth 0. hasSelectedChild checks only direct children: if a grandchild is selected, the
     * root's flag stays false.
     */
    private fun buildNode(
        node: EntityNode,
        selectedIds: List<Int>,
        depth: Int
    ): NestedNode = NestedNode(
        info = NestedNodeInfo(
            id = keyOf(node), title = node.getString("name"), hasChildren = node.children.isNotEmpty(),
            hasSelectedChild = node.children.any { it.id in selectedIds }, depth = depth
        ),
        isSelected = node.id in selectedIds,
        children = node.children.map { child ->
            buildNode(
                node = child,
                selectedIds = selectedIds,
                depth = depth + 1
            )
        }
    )

    private fun buildNested(
        selected: EntityFilter?,
        filter: EntityFilter,
        viewMode: FilterViewMode
    ): CheckBoxItemListener {
        // The selected ids are computed once and passed unchanged through the whole recursion.
        val selectedIds = selected?.entityIds ?: listOf()

        return CheckBoxItemListener(
            viewMode = viewMode,
            title = viewMode.name,
            selectables = filter.getFilteredEntities().map { child ->
                buildNode(child, selectedIds, 0)
            }
        )
    }

    private fun buildTimeline(
        selected: EntityFilter?,
        filter: EntityFilter,
        viewMode: FilterViewMode
    ): RangeBarItemListener {
        val calendarRange = filter
        // Without a selection, the pins are read from the range filter itself.
        val calendarSelected = selected ?: filter
        // The bounds always come from the range filter, even when a selection exists.
        val minValue = calendarRange.getInt("startTime")
        val maxValue = calendarRange.getInt("endTime")
        // Pins fall back to their visible value, then to the range bound
        val leftPinValue = calendarSelected.getInt("left_pin_value")
            .takeIf { it > 0 } ?: calendarSelected.getInt("left_pin_value_visible")
            .takeIf { it > 0 } ?: minValue
        // A pin value of zero or below counts as unset. For example, right_pin_value 0 with
        // right_pin_value_visible 1800 gives stop 1800, and if both are 0 the pin falls back to
        // maxValue.
        val rightPinValue = calendarSelected.getInt("right_pin_value")
            .takeIf { it > 0 } ?: calendarSelected.getInt("right_pin_value_visible")
            .takeIf { it > 0 } ?: maxValue
        // The step comes from the range filter's timeStep.
        return RangeBarItemListener(
            viewMode = viewMode,
            title = viewMode.name,
            value = TimelineConfig(
                step = calendarRange.getInt("timeStep"),
                min = minValue,
                max = maxValue,
                start = leftPinValue,
                stop = rightPinValue
            )
        )
    }

    fun create(
        selected: EntityFilter?,
        filter: EntityFilter,
        viewMode: FilterViewMode,
    ): FilterModule {
        // The when has no else branch, so it must cover every FilterViewModeType value, and a new
        // value needs its own branch here.
        return when (viewMode.viewModeType) {
            FilterViewModeType.CHECKBOXES -> buildCheckboxes(selected, filter, viewMode)
            FilterViewModeType.BLOCK -> buildBlock(selected, filter, viewMode)
            // LIST mode produces the colour list, whose options carry a colour per entity.
            FilterViewModeType.LIST -> buildColorList(selected, filter, viewMode)
            FilterViewModeType.TIMELINE -> buildTimeline(selected, filter, viewMode)
            FilterViewModeType.NESTED -> buildNested(selected, filter, viewMode)
        }
    }
}
