package biz.i20.campuzcore.schedule.section

import biz.i20.campuzcore.ui.list.section.model.ComponentModel
import biz.i20.data.database.entity.EntityNode

/**
 *
 * Data class for grouping content presentation for the UI rendering module.
 *
 * */

data class EntityGroup(
    val sectionHeader: ComponentModel? = null,
    val data: List<EntityNode>
)
