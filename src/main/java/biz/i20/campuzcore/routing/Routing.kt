package biz.i20.campuzcore.routing

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.data.database.entity.Action
import biz.i20.campuzcore.stream.showInComponent as show

/**
 * Opens the action from the activity of the given component.
 */
fun showInComponent(action: Action?, component: BaseComponent) = action.show(component)
