/*
 * Shows an entity's participants as a list split into role sections. groupEntities passes the
 * loaded nodes to ParticipantRoleSectionBuilder, and createParams builds the query that seeds the
 * list.
 */
package biz.i20.campuzcore.contest.participants

import biz.i20.campuzcore.comments.compose.BaseListPresenter
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.schedule.section.EntityGroup
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.sort.ParticipantSortComparator

class ParticipantListFragment(obj: EntityQuery, parent: BaseComponent?): EntityListComponent(obj, parent) {

    /**
     * This is the root node of the query, and the section builder reads its relationships to find
     * each participant's roles.
     */
    private val entity = dataObject.rootNode()

    override fun groupEntities(data: List<EntityNode>): List<EntityGroup> {
        return ParticipantRoleSectionBuilder(entity).group(data)
    }

    companion object {
        fun createParams(entity: EntityNode): EntityQuery {
            val participants = entity.relatedOfType("user")
            val participantIds = participants.map { it.id }
            return EntityQuery(entity).apply {
                type = "PARTICIPANTS_LIST"
                // The ids of the related users become a ParticipantSortComparator, which is set as
                // the range filter.
                setRangeFilter(ParticipantSortComparator.create(participantIds))
                // The seed entities are the already related users, followed by the result of
                // requestEntity for a path built from this entity's type and id.
                setEntities((participants + BaseListPresenter.requestEntity("user/list?${entity.type}=${entity.id}")).toMutableList())
            }
        }
    }
}
