/*
 * Reads and writes Realm models keyed mainly by generatedId, turning stored MODEL objects into OBJ
 * entities through objFactory. Every public read and write goes through executeInTransaction,
 * which opens a Realm from realmCreator and begins a transaction only if none is active, so calls
 * can nest inside an outer transaction. Lookups by generatedId use the overridable createQuery,
 * while findById queries clz directly. After a write, the passed entity is refreshed with copyFrom
 * from an entity built from the stored model, and that same instance is returned.
 */
package app.realm.repository

import biz.i20.data.database.entity.BaseEntity
import biz.i20.data.database.model.RealmItemBase
import io.realm.Realm
import io.realm.RealmQuery

/**
 * A repository modeling getting/saving data into [Realm].
 */
open class RealmRepository<
    MODEL : RealmItemBase, OBJ : BaseEntity<MODEL, OBJ>
>(
    private val realmCreator: () -> Realm = { Realm.getDefaultInstance() },
    private val objFactory: (MODEL) -> OBJ,
    private val clz: Class<MODEL>
) {

    fun getObjectFactory(): (MODEL) -> OBJ = objFactory

    fun updateExisting(obj: OBJ, editor: (Realm, MODEL) -> Unit): OBJ {
        return executeInTransaction { realm ->
            val existing = findByGeneratedId(realm, obj.generatedId) ?: return@executeInTransaction obj
            editor(realm, existing)
            existing.saveTo(realm)
            obj.copyFrom(getObjectFactory().invoke(existing))
            obj
        }
    }

    fun upsert(obj: OBJ, editor: (Realm, MODEL) -> Unit): OBJ {
        return executeInTransaction { realm ->
            // Try to find the existing item by generatedId. If not found, create new model item.
            val model = findByGeneratedId(realm, obj.generatedId) ?: obj.toRealm(realm)
            // editor runs inside the open transaction and before saveTo, so the model it changes
            // is the one then saved and copied back.
            editor(realm, model)
            model.saveTo(realm)
            obj.copyFrom(getObjectFactory().invoke(model))
            obj
        }
    }

    fun findByGeneratedId(realm: Realm, generatedId: Int?): MODEL? {
        // A null id returns at once without querying, so an entity with no generatedId never
        // matches.
        if (generatedId == null) return null
        return createQuery(realm)
            .equalTo("generatedId", generatedId)
            .findFirst()
    }

    fun findInTransactionByGeneratedId(generatedId: Int?): MODEL? {
        return executeInTransaction { findByGeneratedId(it, generatedId) }
    }

    fun findInTransactionById(id: Int): MODEL? {
        return executeInTransaction { findById(it, id) }
    }

    fun findById(realm: Realm, id: Int): MODEL? {
        // This bypasses createQuery, so any condition a subclass adds there does not narrow id
        // lookups.
        return realm.where(clz)
            .equalTo("id", id)
            .findFirst()
    }

    fun findAllByGeneratedIds(realm: Realm, generatedIds: Collection<Int>): List<MODEL> {
        return createQuery(realm)
            .`in`("generatedId", generatedIds.toTypedArray())
            .findAll()
    }

    fun findAllInTransactionByGeneratedIds(ids: Collection<Int>): List<MODEL> {
        return executeInTransaction { findAllByGeneratedIds(it, ids) }
    }

    fun getByGeneratedId(generatedId: Int?): OBJ? {
        // Yields null when generatedId is null or when no model matches.
        return findInTransactionByGeneratedId(generatedId)?.let { objFactory(it) }
    }

    fun getById(id: Int): OBJ? {
        return findInTransactionById(id)?.let { objFactory(it) }
    }

    fun getAllByGeneratedIds(generatedIds: Collection<Int>): List<OBJ> {
        return findAllInTransactionByGeneratedIds(generatedIds).map { objFactory(it) }
    }

    fun save(obj: OBJ): OBJ {
        return executeInTransaction { realm ->
            val model = findByGeneratedId(realm, obj.generatedId) ?: obj.toRealm(realm)
            obj.copyFrom(getObjectFactory().invoke(model))
            obj
        }
    }

    open fun createQuery(realm: Realm): RealmQuery<MODEL> = realm.where(clz)

    /**
     * Runs [toExecute] inside a transaction, opening and committing one only if none is active yet.
     */
    fun <T> executeInTransaction(toExecute: (Realm) -> T): T {
        val realm = realmCreator()
        // Recording whether a transaction was already open lets a nested call reuse the caller's
        // transaction, so only the outermost call begins and commits it.
        val isInTransaction = realm.isInTransaction
        if (!isInTransaction) {
            realm.beginTransaction()
        }
        val taskResult = try {
            toExecute(realm)
        } catch (e: Throwable) {
            // Only the call that began the transaction cancels it, and only if it is still open; a
            // failure in a nested call is rethrown and the outer transaction is left for its owner
            // to handle.
            if (!isInTransaction && realm.isInTransaction) {
                realm.cancelTransaction()
            }
            throw e
        }
        if (!isInTransaction) {
            realm.commitTransaction()
        }
        return taskResult
    }
}
