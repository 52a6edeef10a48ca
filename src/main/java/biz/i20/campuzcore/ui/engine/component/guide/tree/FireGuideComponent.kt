package biz.i20.campuzcore.ui.engine.component.guide.tree

import biz.i20.campuzcore.app.logic.config.apps.AppType
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.data.database.entity.DataObject

/**
 * The "fireguide" component: the slides that introduce the fire module.
 */
class FireGuideComponent(obj: DataObject<*, *>, parent: BaseComponent?) : GuideComponent(obj, parent) {
    override val guideType: AppType = AppType.FIRE
}
