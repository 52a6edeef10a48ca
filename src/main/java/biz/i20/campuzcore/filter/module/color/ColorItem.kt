package biz.i20.campuzcore.filter.module.color

import biz.i20.campuzcore.filter.FilterOption

/**
 * An option shown as a row marked with the entity's colour.
 */
data class ColorItem(
    val id: String,
    val title: String,
    val color: Int,
) : FilterOption {
    override val key: String
        get() = id
}
