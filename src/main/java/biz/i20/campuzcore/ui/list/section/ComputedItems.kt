package biz.i20.campuzcore.ui.list.section

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.data.database.entity.EntityNode

/**
 * What a list section shows: the entities it holds, their rows (with section headers) and the
 * footers below them.
 */
class ComputedItems(
    val entities: List<EntityNode>,
    val components: List<ListItem>,
    val footers: List<BaseComponent> = emptyList()
)
