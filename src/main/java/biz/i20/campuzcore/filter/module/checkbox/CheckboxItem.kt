package biz.i20.campuzcore.filter.module.checkbox

import biz.i20.campuzcore.filter.FilterOption

/**
 * An option shown as a checkable row.
 */
data class CheckboxItem(
    val id: String,
    val title: String,
) : FilterOption {
    override val key: String
        get() = id
}
