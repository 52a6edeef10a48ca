/*
 * Paging parameters: item count and starting offset.
 */
package biz.i20.campuzcore.paging.limitoffset

data class LimitOffset(
    val limit: Int, val offset: Int
)
