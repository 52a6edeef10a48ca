/*
 * Merges the differs of one component group into a single action. A group with a primary list is
 * judged by that list's differ alone, and otherwise each component gets its own differ. Any REMOVE
 * wins over UPDATE, and UPDATE wins over NOTHING.
 */
package biz.i20.campuzcore.update.diff

import biz.i20.campuzcore.component.ComponentGroup
import biz.i20.campuzcore.instance.update.diff.InstanceDiff

class SingleViewDiffer(component: ComponentGroup) : ComponentHolder<ComponentGroup>(component) {

    private fun buildChildren(e: ComponentGroup) : List<ComponentDiffer<*>> {
        val primary = e.primary
        return if (primary == null)
            e.components.map { DiffFactory.forView(it) }
        else
            listOf(DiffFactory.forCollection(primary))
    }

    /**
     * Children are built once here, so later changes to the group's components are not seen.
     */
    private val children = buildChildren(component)

    fun computeChange(diff: InstanceDiff): ItemAction {
        val childChanges = children.map { it.computeChange(diff) }
        return when {
            childChanges.any { it == ItemAction.REMOVE } -> ItemAction.REMOVE
            // When there are no children, all() is true on the empty list, so the result is
            // NOTHING.
            childChanges.all { it == ItemAction.NOTHING } -> ItemAction.NOTHING
            else -> ItemAction.UPDATE
        }
    }

    override fun toString(): String = children.joinToString(", ")


}
