package biz.i20.campuzcore.ui.engine.component

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.data.database.entity.EntityQuery

/**
 * The "catalog" component: the entries of a catalog, as a list.
 */
class CatalogComponent(obj: EntityQuery, parent: BaseComponent?) : EntityListComponent(obj, parent)
