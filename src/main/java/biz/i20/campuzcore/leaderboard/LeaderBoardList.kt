/*
 * Shows one leaderboard category as a list and turns each entry into a LeaderItem. toDataObject
 * packs LeaderEntry values into an EntityQuery that this component can be built from.
 */
package biz.i20.campuzcore.leaderboard

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.listitem.LeaderItem
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.data.database.education.LeaderEntry
import biz.i20.data.database.entity.EntityQuery

class LeaderBoardList(obj: EntityQuery, parent: BaseComponent?) : EntityListComponent(obj, parent) {
    override fun createComponent(itemObj: EntityQuery): ListItem {
        return LeaderItem(itemObj, this)
    }

    companion object {
        /**
         * Only each entry's entity is kept, in the same order as the leaders list, under the query
         * type LEADER_LIST.
         */
        fun toDataObject(leaders: List<LeaderEntry>): EntityQuery {
            val query = EntityQuery().apply {
                type = "LEADER_LIST"
            }
            query.addEntities(leaders.map { it.entity })
            return query
        }
    }
}
