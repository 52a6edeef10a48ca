/*
 * Immutable holder for an event node, its optional place, term and user nodes, and an on-air
 * visibility flag.
 */
package biz.i20.campuzcore.currentevent

import biz.i20.data.database.entity.EntityNode

data class CurrentEventVm(
        val event: EntityNode,
        val place: EntityNode?,
        val term: EntityNode?,
        val user: EntityNode?,
        val isOnAirVisible: Boolean
)
