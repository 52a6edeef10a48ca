package biz.i20.campuzcore.framework.view.component.list.item.place

import biz.i20.campuzcore.location.Location
import biz.i20.data.database.entity.EntityNode

/**
 * A place as a form offers it: the place entity and the name it shows.
 */
class PlaceItem(val entity: EntityNode) {
    val title: String get() = Location(entity).title
}
