/*
 * Maps an instance diff to an action for one entity-backed page component by checking its entity
 * with EntityMatcher; toString gives the entity's type and name for logs.
 */
package biz.i20.campuzcore.diff.entity

import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.instance.update.diff.InstanceDiff
import biz.i20.campuzcore.update.diff.ComponentDiffer
import biz.i20.campuzcore.update.diff.EntityMatcher
import biz.i20.campuzcore.update.diff.ItemAction
import biz.i20.data.database.entity.EntityNode

internal open class EntityUpdateItem(
    private val entity: EntityNode,
    component: BaseEntityPage
) : ComponentDiffer<BaseEntityPage>(component) {


    /**
     * Returns REMOVE only when the entity matches the current side of the diff; every other
     * outcome yields UPDATE.
     */
    override fun computeChange(diff: InstanceDiff): ItemAction {
        return if (EntityMatcher.matchesCurrent(this.entity, diff))
            ItemAction.REMOVE
        else if (EntityMatcher.matchesPrevious(this.entity, diff))
            ItemAction.UPDATE
        else
            ItemAction.UPDATE
    }

    override fun toString(): String {
        return "[entity = ${entity.type}, ${entity.getString("name")}]"
    }


}
