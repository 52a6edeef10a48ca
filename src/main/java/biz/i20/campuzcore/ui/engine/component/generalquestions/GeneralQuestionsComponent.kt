package biz.i20.campuzcore.ui.engine.component.generalquestions

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.data.database.entity.EntityQuery

/**
 * The "generalQuestions" component: the questions asked to the event as a whole, as a list.
 */
class GeneralQuestionsComponent(obj: EntityQuery, parent: BaseComponent?) : EntityListComponent(obj, parent)
