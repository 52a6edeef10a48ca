package biz.i20.campuzcore.feature.content.component.filter.panel.modules.nested

import biz.i20.campuzcore.filter.module.nested.NestedNode

/**
 * A tree of options. A node's children are shown only while it is expanded.
 */
class NestedModel(
    val nodes: List<NestedNode>,
) {
    private val expanded = mutableSetOf<String>()

    /**
     * Keys of every chosen node at any depth.
     */
    val values: List<String>
        get() = allNodes(nodes).filter { it.isSelected }.map { it.info.key }

    /**
     * The nodes shown now: each root, followed by the visible part of its subtree when expanded.
     */
    fun visibleNodes(): List<NestedNode> = visible(nodes)

    fun isExpanded(node: NestedNode) = node.info.key in expanded

    fun toggleSelected(key: String) {
        allNodes(nodes).filter { it.info.key == key }.forEach { it.isSelected = !it.isSelected }
    }

    fun toggleExpanded(key: String) {
        if (!expanded.remove(key)) expanded.add(key)
    }

    fun clear() {
        allNodes(nodes).forEach { it.isSelected = false }
    }

    private fun visible(level: List<NestedNode>): List<NestedNode> = level.flatMap { node ->
        listOf(node) + if (isExpanded(node)) visible(node.children) else emptyList()
    }

    private fun allNodes(level: List<NestedNode>): List<NestedNode> =
        level.flatMap { listOf(it) + allNodes(it.children) }
}
