/*
 * Pushes a locally edited loyalty list to the server through the shared API manager and reports
 * the resulting id list. saveLoyalties splits the list with three filter extensions, then runs the
 * batches in a fixed order: deletes finish first, then edits, then creates. Each batch sends one
 * request per item through flatMapSingle, so requests inside a batch run in no fixed order, and
 * returned ids follow response order. Create and edit responses pass through parse, which wraps
 * the returned JSON so the ids can be read.
 */
package biz.i20.campuzcore.loyalty

import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.AuthorInfo as Loyalty
import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Loyalti tam sinxronizasiya servisi.
 *
 * • Sətrləri silir
 * • Yenilərini yaradır
 * • Mövcudları dəyişir
 */
class LoyaltyApiSync(
    private val authorId: Int
) {

    /**
     * Requests are sent through the shared ZalveroApiManager instance.
     */
    private val api = ZalveroApiManager.getInstance()

    /**
     * ➕ CREATE BATCH
     */
    private fun createLoyalties(loyalties: List<CreateLoyaltySingleData>): Single<List<Int>> =
        Observable.fromIterable(loyalties)
            .flatMapSingle { api.createEntity("loyalty", it.toJson()) }
            .toList()
            .map { parse(it).map(Loyalty::id) }

    /**
     * ➖ DELETE BATCH
     */
    private fun deleteLoyalties(loyalties: List<CreateLoyaltySingleData>): Completable =
        Observable.fromIterable(loyalties)
            .flatMapSingle { api.delete("loyalty", it.id) }
            .ignoreElements()

    /**
     * ✏ EDIT BATCH
     */
    private fun editLoyalties(loyalties: List<CreateLoyaltySingleData>): Single<List<Int>> =
        Observable.fromIterable(loyalties)
            .flatMapSingle { api.editEntity("loyalty", it.id, it.toJson()) }
            .toList()
            .map { parse(it).map(Loyalty::id) }

    /**
     * FILTERS
     */
    private val List<CreateLoyaltySingleData>.temp
        get() = filter { it.isTemporary }

    /**
     * Marked items are deleted even if their value was also changed.
     */
    private val List<CreateLoyaltySingleData>.toDelete
        get() = filter { it.toDelete }

    /**
     * Only persisted, unmarked items whose value differs from the loaded one are sent, so an
     * unchanged item costs no request.
     */
    private val List<CreateLoyaltySingleData>.toEdit
        get() = filter { !it.isTemporary && !it.toDelete }
            .filter { it.initialValue != it.currentValue }

    /**
     * PARSER
     */
    private fun parse(list: List<JsonObject>): List<Loyalty> =
        EntityParser
            .getInstance()
            .parseEntities(
                list,
                "loyalty"
            )
            .map { Loyalty(EntityNode(it)) }

    /**
     * UTILS
     */
    private fun CreateLoyaltySingleData.toJson() =
        JsonObject().apply {
            // Ids of zero or below are written as JSON null, so temporary items go out without an
            // id.
            addProperty("id", id.takeIf { it > 0 })
            // The current value fills both uniqueCode and name.
            addProperty("uniqueCode", currentValue)
            addProperty("name", currentValue)
            addProperty("author", authorId)
        }

    /**
     * 🚀 MAIN ENTRY
     */
    fun saveLoyalties(
        loyalties: List<CreateLoyaltySingleData>
    ): Single<List<Int>> {

        // Bütün mövcud id-lər
        val existingIds = loyalties
            .map { it.id }
            .filter { it > 0 }
            .toMutableList()

        // All three groups are taken from the list as it stands now, before any request is made.
        val entitiesToDelete = loyalties.toDelete
        val entitiesToEdit = loyalties.toEdit
        val entitiesToCreate = loyalties.temp

        // delete → id-lərdən çıxar
        existingIds.removeAll(
            entitiesToDelete.map { it.id }
        )

        // andThen starts the edit and create chain only after every delete completes, and a
        // failing delete stops the whole save.
        return deleteLoyalties(entitiesToDelete)
            .andThen(
                editLoyalties(entitiesToEdit)
                    .flatMap { editedIds ->

                        createLoyalties(entitiesToCreate)
                            .map { createdIds ->
                                // Yeni yaradılmış id-ləri də əlavə edirik
                                existingIds.addAll(createdIds)
                                // Example: ids [5, 9] with 9 deleted leave [5], and a created id
                                // 12 gives [5, 12]; distinct drops any repeated id and keeps first
                                // order.
                                existingIds.distinct()
                            }
                    }
            )
    }
}
