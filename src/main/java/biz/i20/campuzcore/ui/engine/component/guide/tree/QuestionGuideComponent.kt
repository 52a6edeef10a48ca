package biz.i20.campuzcore.ui.engine.component.guide.tree

import biz.i20.campuzcore.app.logic.config.apps.AppType
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.data.database.entity.DataObject

/**
 * The "questionguide" component: the slides that show how to ask a question.
 */
class QuestionGuideComponent(obj: DataObject<*, *>, parent: BaseComponent?) : GuideComponent(obj, parent) {
    override val guideType: AppType = AppType.QUESTION
}
