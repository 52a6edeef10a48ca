/*
 * Computes which content objects were created, updated or deleted between two instances.
 * computeDiff flattens the items of every ContentItem on each side, pairLists matches old objects
 * to new ones by id and type, and each pair is then classified: only new means create, only old
 * means delete, and both but unequal means update. Unchanged pairs land in none of the three
 * lists.
 */
package biz.i20.campuzcore.instance.update.diff

import biz.i20.campuzcore.ng.model.server.response.instance.ContentItem
import biz.i20.campuzcore.util.getIdOrZero
import biz.i20.campuzcore.util.getTypeOrEmpty

import com.google.gson.JsonObject
import timber.log.Timber

//Разница контентов двух экземпляров
class InstanceDiff(
    val toCreate: List<JsonObject>,
    val toUpdate: List<JsonObject>,
    val toDelete: List<JsonObject>
) : ComparisonResult() {

    companion object {

        /**
         * Returns old paired with the first new object that shares both its id and its type, or
         * paired with null if there is none.
         */
        private fun findMatch(old: JsonObject, new: List<JsonObject>): Pair<JsonObject?, JsonObject?> {
            val oldId = old.getIdOrZero()
            val oldType = old.getTypeOrEmpty()

            new.forEach { o ->
                val newId = o.getIdOrZero()
                val newType = o.getTypeOrEmpty()
                if (newId == oldId && newType == oldType) {
                    return old to o
                }
            }
            return old to null
        }

        private fun pairLists(
            old: List<JsonObject>,
            new: MutableList<JsonObject>
        ): List<Pair<JsonObject?, JsonObject?>> {

            val list = mutableListOf<Pair<JsonObject?, JsonObject?>>()
            list.addAll(old.map { o ->
                val match = findMatch(o, new)
                // Removing the matched object stops it from pairing with a later old object and
                // leaves only unmatched new objects for the creation step; when nothing matched,
                // removing null leaves the list unchanged.
                new.remove(match.second)
                return@map match
            })

            // Whatever is left in new had no old counterpart, so it is paired as (null, new).
            list.addAll(new.map {
                return@map null to it
            })

            return list
        }



        //first - oldInstance, second - newInstance
        fun computeDiff(
            oldData: List<ContentItem>,
            newData: List<ContentItem>
        ): InstanceDiff {
            val toCreate = mutableListOf<JsonObject>()
            val toUpdate = mutableListOf<JsonObject>()
            val toDelete = mutableListOf<JsonObject>()

            val oldElements = mutableListOf<JsonObject>()
            oldData.forEach { oldElements.addAll(it.items) }

            val newElements = mutableListOf<JsonObject>()
            newData.forEach { newElements.addAll(it.items) }


            val pairs = pairLists(oldElements, newElements)

            // Example: old [a(id 1), b(id 2)] and new [a'(id 1), c(id 3)] give the pairs (a, a'),
            // (b, null) and (null, c), so c is created, b is deleted and a' is updated only if it
            // differs from a.
            pairs.forEach { itm ->
                if (itm.first == null && itm.second != null) {
                    toCreate.add(itm.second!!)
                } else if (itm.first != null && itm.second == null) {
                    toDelete.add(itm.first!!)
                } else if (itm.first != null && itm.second != null && itm.first != itm.second) {
                    toUpdate.add(itm.second!!)
                }
            }

            val diff = InstanceDiff(
                toCreate = toCreate,
                toUpdate = toUpdate,
                toDelete = toDelete
            )

            Timber.tag("InstanceContentDiff").d("Diff computed $diff")

            return diff
        }
    }

    override fun toString(): String {
        return "To create=${toCreate.size}, to update=${toUpdate.size}, to delete=${toDelete.size}"
    }


}
