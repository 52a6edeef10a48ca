package biz.i20.campuzcore.filter.module.nested

/**
 * One option of a tree and its sub-options.
 */
class NestedNode(
    val info: NestedNodeInfo,
    var isSelected: Boolean,
    val children: List<NestedNode>,
)
