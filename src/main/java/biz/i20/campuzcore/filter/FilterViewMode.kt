/*
 * Turns a stored entity node into an immutable description of how one filter is shown, by reading
 * five named string fields.
 */
package biz.i20.campuzcore.filter

import biz.i20.campuzcore.app.ui.screen.filter.types.FilterViewModeType
import biz.i20.data.database.entity.EntityNode

/**
 * Configuration of how a filter should be displayed.
 */
data class FilterViewMode(
    val name: String,
    val filterType: String,
    val viewModeType: FilterViewModeType,
    val entityType: String,
    val relType: String,
) {
    companion object {
        /**
         * If the stored view mode does not resolve to a known FilterViewModeType, the checkbox
         * mode is used, so an unknown or unmatched value still produces a displayable mode.
         */
        fun fromEntity(entity: EntityNode): FilterViewMode {
            return FilterViewMode(
                name = entity.getString("name"),
                filterType = entity.getString("filterType"),
                viewModeType = FilterViewModeType.fromValue(entity.getString("viewMode")) ?: FilterViewModeType.CHECKBOXES,
                entityType = entity.getString("entityType"),
                relType = entity.getString("relType"),
            )
        }
    }
}
