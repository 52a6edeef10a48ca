/*
 * Base differ that wraps a component and reports NOTHING for any diff, unless a subclass overrides
 * computeChange.
 */
package biz.i20.campuzcore.update.diff

import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.instance.update.diff.InstanceDiff

open class ComponentDiffer<Component : BaseObjectComponent>(component: Component)
    : ComponentHolder<Component>(component) {

    open fun computeChange(diff: InstanceDiff): ItemAction = ItemAction.NOTHING

}
