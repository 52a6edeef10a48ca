package biz.i20.campuzcore.filter.module.block

import biz.i20.campuzcore.filter.FilterOption

/**
 * An option shown as a block, with the entity's logo when it has one.
 */
data class BlockItem(
    val id: String,
    val title: String,
    val logoImageUrl: String?,
    val imageId: Int?,
) : FilterOption {
    override val key: String
        get() = id
}
