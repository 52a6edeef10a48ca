package biz.i20.campuzcore.filter.module.nested

import biz.i20.campuzcore.filter.FilterOption

/**
 * What a tree row shows: its title, its depth for indentation, and whether it has children and a
 * chosen child.
 */
data class NestedNodeInfo(
    val id: String,
    val title: String,
    val hasChildren: Boolean,
    val hasSelectedChild: Boolean,
    val depth: Int,
) : FilterOption {
    override val key: String
        get() = id
}
