/*
 * Supplies record entities loaded from the server. Users without moderation rights see only their
 * own bookings.
 */
package biz.i20.campuzcore.ng.engine.component.record.list

import app.util.types.SingleCollectionType
import app.util.types.CollectionType
import biz.i20.campuzcore.ng.engine.component.record.RecordPermissions
import biz.i20.campuzcore.domain.remote.EntityRepository
import biz.i20.campuzcore.collection.merge.EntityGenerator
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.Booking
import io.reactivex.Observable

class RecordRepository : EntityGenerator {

    /**
     * Both values are read once, when the repository is constructed, and are not refreshed on
     * later `generate` calls.
     */
    private val selectedId = UserManager.getInstance().myUniqueNumberOrLoad
    private val filterEnabled = RecordPermissions.canModerate()

    override fun getCollectionType(): CollectionType = SingleCollectionType("record")

    private fun filterRecords(list: List<EntityNode>): List<EntityNode> {
        // With moderation rights, every loaded record is returned. Otherwise a record is kept only
        // when its `Booking` author equals `selectedId`.
        if(filterEnabled) return list

        val bookings = list.map { Booking(it) }
        return bookings.filter { it.author == selectedId }.map { it.entity }
    }

    override fun generate(params: Unit): Observable<List<EntityNode>> {
        return EntityRepository.current()
            .loadEntitiesFromServer("record")
            .onErrorReturn { listOf() }
            .map(::filterRecords)
            .toObservable()
    }

    /**
     * This always returns true, whatever has been loaded.
     */
    override fun hasMore(): Boolean {
        return true
    }

}
