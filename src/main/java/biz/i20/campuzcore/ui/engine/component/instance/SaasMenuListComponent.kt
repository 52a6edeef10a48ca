package biz.i20.campuzcore.ui.engine.component.instance

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.data.database.entity.EntityQuery

/**
 * The "SAAS_MENU_LIST" component: the entries of the instance menu, as a list.
 */
class SaasMenuListComponent(obj: EntityQuery, parent: BaseComponent?) : EntityListComponent(obj, parent)
