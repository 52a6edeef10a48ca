/*
 * Builds one page by loading the event's participants and all users, then zipping the two lists
 * into one, with participants first. As a side effect, participantIds keeps the ids from the
 * latest participant load.
 */
package biz.i20.campuzcore.contest.participants

import biz.i20.campuzcore.collection.merge.RemoteGenerator
import biz.i20.campuzcore.paging.PagedSource
import biz.i20.data.database.entity.EntityNode
import io.reactivex.Observable

class ParticipantsZipSource(private val eventEntity: EntityNode) : PagedSource<Unit> {

    /**
     * Replaced each time the participant stream emits, before zip pairs that emission with a user
     * list.
     */
    val participantIds = mutableListOf<Int>()


    private fun updateParticipantIds(list: List<EntityNode>) {
        participantIds.clear()
        participantIds += list.map { it.id }
    }

    private fun mergeUnique(participants: List<EntityNode>, allUsers: List<EntityNode>): List<EntityNode> {
        // distinctBy keeps the first entity for each id, so the participant copy and its position
        // win. Example: participants [5] and users [3, 5, 7] give [5, 3, 7].
        return (participants + allUsers).distinctBy { it.id }
    }

    // participants come first; users already listed as participants are dropped from the rest
    override fun loadPage(params: Unit): Observable<List<EntityNode>> {
        val participantsStream = RemoteGenerator(
            "user/list?${eventEntity.type}=${eventEntity.id}"
        ).loadAll().doOnNext {
            updateParticipantIds(it)
        }

        val allUsersStream = RemoteGenerator(
            "user/list"
        ).loadAll()

        return Observable.zip(
            participantsStream,
            allUsersStream,
            ::mergeUnique
        )
    }
}
