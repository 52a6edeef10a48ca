/*
 * Gives a list component over an entity query that never adds an extra component to any list
 * entry.
 */
package biz.i20.campuzcore.component

import biz.i20.campuzcore.app.ui.component.part.ComponentPart as ExtraComponent
import biz.i20.campuzcore.textcomp.ListComponent
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery

open class SynopsisBasicFragment(
    obj: EntityQuery,
    parent: BaseComponent?
) : ListComponent(obj, parent) {

    override fun createExtraComponent(model: EntityNode): ExtraComponent? {
        // Returning null leaves every node without an extra part.
        return null
    }
}
