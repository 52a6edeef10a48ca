/*
 * Sorts entities using a stored RootSettings record. The record's key picks a date, participant or
 * parameter comparator, and ties go to a sorter built from the parent settings. sortEntities sorts
 * with compare, then reverses the result when this sorter's descending flag is set. Chained
 * sorters add their comparison unreversed.
 */
package biz.i20.data.database.sort

import biz.i20.data.database.entity.getBooleanOr
import app.realm.repository.RealmRepository
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.ParamHolder
import biz.i20.data.database.model.RootSettings

class ChainedSorter(settings: RootSettings? = null) : ParamHolder<RootSettings, ChainedSorter>(settings), SortLink {
    override val modelClass = RootSettings::class.java
    /**
     * The chain is built once, at construction, by following parentSettings links. It is null when
     * there are no settings or no parent.
     */
    override var next: ChainedSorter? = settings?.parentSettings?.let { ChainedSorter(it) }

    private val sortKey by lazy { getString(type) }
    private val dateSorter by lazy { DateSortComparator(sortKey) }
    private val keyComparator: Comparator<EntityNode> by lazy { buildComparator() }
    private val descending by lazy { getBooleanOr("descending", false) }
    private val isReversed get() = getBooleanOr("descending", false)

    override fun createQuery(): RealmRepository<RootSettings, ChainedSorter> {
        return RealmRepository(objFactory = ::ChainedSorter, clz = modelClass)
    }

    /**
     * Reversing after sorting flips the whole chained order, tie-breaks included. The descending
     * flag is read once and then cached.
     */
    fun sortEntities(entities: List<EntityNode>): List<EntityNode> {
        val result = entities.sortedWith(this)
        return if (descending) result.reversed() else result
    }

    override fun compare(lhs: EntityNode, rhs: EntityNode): Int {
        val result = keyComparator.compare(lhs, rhs)
        // Ties are resolved by the next sorter in the chain, if any
        return if (result == 0 && next != null) {
            next!!.compare(lhs, rhs)
        } else {
            result
        }
    }

    /**
     * Date keys are checked first, so a sortKey of "dateEnd" picks dateSorter even when the type
     * is PARTICIPANT_SORTER.
     */
    private fun buildComparator(): Comparator<EntityNode> {
        return when {
            dateKeys.contains(sortKey) -> dateSorter
            type == "PARTICIPANT_SORTER" -> ParticipantSortComparator.fromSortObj(this)
            else -> ParamSortComparator(sortKey)
        }
    }

    /**
     * Builds a new comparator each call instead of reusing the cached one.
     */
    override fun toString(): String {
        val reverseTxt =
            if (isReversed) "в обратном порядке" else "в прямом порядке"
        return "${buildComparator()} $reverseTxt"
    }

    companion object {
        private val dateKeys = listOf("date", "dateStart", "dateEnd")
    }
}
