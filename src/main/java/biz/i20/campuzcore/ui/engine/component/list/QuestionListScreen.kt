package biz.i20.campuzcore.ui.engine.component.list

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.data.database.entity.EntityQuery

/**
 * The "list_question" component: the questions of its query, as a list.
 */
class QuestionListScreen(obj: EntityQuery, parent: BaseComponent?) : EntityListComponent(obj, parent)
