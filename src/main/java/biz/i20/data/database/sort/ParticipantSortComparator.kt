/*
 * Orders participants so that those whose ids appear in localIds come before the rest, and sorts
 * the rest by full name. The companion stores localIds in a ChainedSorter of type
 * PARTICIPANT_SORTER and rebuilds the comparator from it.
 */
package biz.i20.data.database.sort

import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.education.UserProfile

class ParticipantSortComparator(private val localIds: List<Int>) : Comparator<EntityNode> {

    override fun compare(o1: EntityNode, o2: EntityNode): Int {
        // indexOf gives -1 for an id that is not in the list.
        val idx1 = localIds.indexOf(o1.id)
        val idx2 = localIds.indexOf(o2.id)
        return when {
            // A later position in the list sorts first: indices 0 and 2 give 2, which puts o1
            // after o2.
            idx1 >= 0 && idx2 >= 0 -> idx2 - idx1
            idx1 >= 0 -> -1
            idx2 >= 0 -> 1
            else -> UserProfile(o1).fullName.compareTo(UserProfile(o2).fullName)
        }
    }

    override fun toString(): String = "Отсортировать участников события/воркшопа"

    companion object {
        fun create(localIds: List<Int>): ChainedSorter {
            return ChainedSorter().apply {
                type = "PARTICIPANT_SORTER"
                putValue("PARAM_LOCAL_IDS", localIds)
            }
        }

        fun fromSortObj(sortObj: ChainedSorter): ParticipantSortComparator {
            val localIds = sortObj.getIntList("PARAM_LOCAL_IDS")
            return ParticipantSortComparator(localIds)
        }
    }
}
