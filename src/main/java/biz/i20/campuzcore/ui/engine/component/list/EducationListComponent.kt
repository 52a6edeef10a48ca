package biz.i20.campuzcore.ui.engine.component.list

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.data.database.entity.EntityQuery

/**
 * The "list_education" component: the education entries of its query, as a list.
 */
class EducationListComponent(obj: EntityQuery, parent: BaseComponent?) : EntityListComponent(obj, parent)
