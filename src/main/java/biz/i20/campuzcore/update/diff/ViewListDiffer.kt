/*
 * Holds one SingleViewDiffer per group of a screen component, built at construction, and merges
 * their actions with the same precedence. Any REMOVE gives REMOVE, all NOTHING or no groups gives
 * NOTHING, and anything else gives UPDATE.
 */
package biz.i20.campuzcore.update.diff

import biz.i20.campuzcore.instance.update.diff.InstanceDiff
import biz.i20.campuzcore.screen.component.template.ScreenComponent

class ViewListDiffer(component: ScreenComponent) : ComponentHolder<ScreenComponent>(component) {

    private val children = component.components.map { SingleViewDiffer(it) }

    fun computeChange(diff: InstanceDiff): ItemAction {
        val childChanges = children.map { it.computeChange(diff) }
        return when {
            childChanges.any { it == ItemAction.REMOVE } -> ItemAction.REMOVE
            childChanges.all { it == ItemAction.NOTHING } -> ItemAction.NOTHING
            else -> ItemAction.UPDATE
        }
    }

    override fun toString(): String = "[${component.componentObject}]"

}
