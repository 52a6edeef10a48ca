package biz.i20.campuzcore.ui.list.section

import biz.i20.campuzcore.listitem.ListItem
import biz.i20.data.database.entity.EntityNode

/**
 * One pass of a sectioned list: the entities it got and the list items built from them (section
 * headers included).
 */
class DataAndComponents(val entities: List<EntityNode>, val components: List<ListItem>)
