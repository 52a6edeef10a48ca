package biz.i20.campuzcore.app.core.component.partials

import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.partials.BaseComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity

/**
 * A block of a component's page: a part (BaseComponent of the partials) that builds its view
 * from the component's entity and hides it when it has nothing to show, so it stands in the same
 * lists as the other parts of a page.
 */
abstract class BasePart(parentComponent: BaseObjectComponent) : BaseComponent(parentComponent) {

    @get:JvmName("activityValue")
    val activity: ScreenActivity get() = parentComponent.activity
}
