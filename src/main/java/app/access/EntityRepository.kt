/*
 * Builds Realm queries from the realmCreator supplier and runs work through executeInRealm, which
 * opens a transaction only when none is active yet. Item queries mostly pass through
 * QueryHelper.filterQuery. Results are copied by UnmanagedConverter and wrapped as EntityNode,
 * Screen or Action. Lookups by type and id go to the EntityStore made by getStore. The companion
 * is a ready instance over Realm.getDefaultInstance().
 */
package app.access

import app.realm.repository.EntityRepository as EntityStore
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.Screen
import biz.i20.data.database.filter.QueryModifier
import biz.i20.data.database.model.CachedItem
import biz.i20.data.database.model.ComponentGroup
import biz.i20.data.database.model.ComponentModel
import biz.i20.data.database.model.Item
import biz.i20.data.database.model.RealmDetailed
import biz.i20.data.database.model.RealmGroup
import biz.i20.data.database.model.RealmItemBase
import biz.i20.data.database.model.RootSettings
import biz.i20.data.database.model.Setting
import biz.i20.data.database.model.SettingsStore
import biz.i20.data.database.model.TemplateModel
import biz.i20.data.database.model.Workspace
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.RealmResults
import timber.log.Timber
import io.realm.RealmModel

/*
*  Repository over the Realm instance supplied by realmCreator
* */
open class EntityRepository(
    private val realmCreator: () -> Realm
) {

    /**
     * The companion extends the class, so its accessors return an object that has every member
     * method, bound to the default Realm.
     */
    companion object : EntityRepository({ Realm.getDefaultInstance() }) {
        /** The companion itself, under the names callers use. */
        @get:JvmName("instanceValue")
        val instance: EntityRepository get() = this

        fun current(): EntityRepository = this

        fun instance(): EntityRepository = this

        fun getInstance(): EntityRepository = this

        // Takes the type-filtered query from queryByType and returns the first id match, or null;
        // the object belongs to the realm passed in.
        fun findEntityById(realm: Realm, type: String?, id: Int): Item? {
            return queryByType(realm, type)
                .equalTo("id", id)
                .findFirst()
        }


        // Both lists are matched separately, so any listed id paired with any listed type
        // qualifies; unlike queryByType, this query does not go through QueryHelper.filterQuery.
        fun findAllByTypesAndIds(realm: Realm, types: List<String>, ids: List<Int>): RealmResults<Item> {
            return realm.where(Item::class.java)
                .`in`("id", ids.toTypedArray())
                .`in`("type", types.toTypedArray())
                .findAll()
        }

        fun queryByType(realm: Realm, type: String?): RealmQuery<Item> {
            val query = realm.where(Item::class.java)
                .equalTo("type", type)
            return QueryHelper.filterQuery(query)
        }
    }

    /**
     * All eleven deletes run in one executeInRealm call, so if one throws, a transaction opened
     * here is cancelled as a whole.
     */
    fun clearTables() {
        Timber.d("Branch.IO clear tables")
        executeInRealm { r->
            r.delete(RealmGroup::class.java)
            r.delete(Item::class.java)
            r.delete(RealmItemBase::class.java)
            r.delete(RealmDetailed::class.java)
            r.delete(Workspace::class.java)
            r.delete(RootSettings::class.java)
            r.delete(TemplateModel::class.java)
            r.delete(ComponentModel::class.java)
            r.delete(CachedItem::class.java)
            r.delete(ComponentGroup::class.java)
            r.delete(Setting::class.java)
        }
    }

    /**
     * Each call makes a new EntityStore over the same realmCreator.
     */
    fun getStore()=EntityStore(realmCreator)

    /**
     * The copy runs inside executeInRealm, so it joins a transaction already open or opens one of
     * its own.
     */
    fun <T: SettingsStore> copyUnmanaged(models: List<T>): List<T> {
        return executeInRealm {
            UnmanagedConverter.copyAll(models)
        }
    }

    private fun <T: SettingsStore>toUnmanaged(list:List<T>):List<T>{
        return UnmanagedConverter.copyAll(list)
    }

    fun findEntity(type: String?, id: Int?): EntityNode? {
        return getStore().findModelByTypeAndId(type, id)
    }

    fun getAllOfType(type: String?): List<EntityNode> = getStore().findAllModelsByType(type)

    fun entities() = getStore()

    /** The stored entities with these ids, whatever their type. */
    fun findEntities(ids: Collection<Int>): List<EntityNode> = executeInRealm {
        // Results go through toUnmanaged before each is wrapped in EntityNode.
        whereEntity(it).`in`("id", ids.toTypedArray()).findAll().let(::toUnmanaged).map { item -> EntityNode(item) }
    }

    fun queryEntities(
        type: String,
        ids: Collection<Int>?,
        filters: List<QueryModifier>
    ): List<EntityNode> {
        // The id filter is added only for a non-empty ids; null or empty returns every entity of
        // the type that passes filterQuery.
        val query = whereType(type)
            .apply {
                if (ids?.isNotEmpty() == true) {
                    `in`("id", ids.toTypedArray())
                }
            }

        // Each QueryModifier changes the same query in list order before findAll runs.
        filters.onEach { it.apply(query) }
        val entities = query.findAll()
        // The query ran on its own realmCreator() instance outside any transaction; copyUnmanaged
        // then opens one for the copy.
        val list = copyUnmanaged(entities).mapNotNull { EntityNode(it) }
        return sortByIds(list, ids)
    }

    fun findEntitiesWithFilters(filters: List<QueryModifier>): List<EntityNode> {
        return executeInRealm {
            val query = whereEntity(it).apply {
                filters.onEach { filter -> filter.apply(this) }
            }
            query.findAll().let(::toUnmanaged).mapNotNull { EntityNode(it) }
        }
    }

    fun findImage(integer: Int?): EntityNode? {
        // Null, zero or negative ids return null without a query.
        return integer?.takeIf { it > 0 }?.let { getStore().findModelByTypeAndId("image", it) }
    }

    fun findPushAction(): Action? {
        return executeInRealm {
            // Loads every RealmGroup and returns the first whose PARAM_PUSH_ACTION entry is
            // non-null, in Realm result order.
            it.where(RealmGroup::class.java).findAll().toList()
                .firstOrNull { it.getEntry("PARAM_PUSH_ACTION") != null }
                ?.let (::Action)
        }
    }

    fun countRelated(entity: EntityNode, relatedType: String): Int {
        // Reads count from the first related entity of that type; no such entity, or no count,
        // gives 0.
        return entity.relatedOfType(relatedType).firstOrNull()?.getIntOrNull("count") ?: 0
    }

    fun findItem(id: Int): Screen? {
        return findItemById(id.toLong())
    }

    fun findItemById(id: Long): Screen? {
        return  whereClass(Workspace::class.java).
               equalTo("id",id).findFirst()?.let { Screen(it) }
    }

    fun findItemByGeneratedId(id: Int?): Screen? {
        // The elvis return leaves with null before a Screen is built when no Workspace matches.
        return Screen(queryItemByGeneratedId(id)?:return null)
    }

    fun queryItemByGeneratedId(id: Int?): Workspace? {
        return executeInRealm{
            it.where(Workspace::class.java).equalTo("generatedId", id).findFirst()
        }
    }

    // Orders entities by the position of their id in ids; ids not listed count as 0.
    private fun sortByIds(entities: List<EntityNode>, ids: Collection<Int>?): List<EntityNode> {
        // Example: ids [7, 3, 5] map to 7→0, 3→1, 5→2, so entities 5, 7, 3 sort to 7, 3, 5.
        // sortedBy is stable, so unlisted ids keep their order among rank 0. For a repeated id,
        // associate keeps its last index.
        return when {
            ids?.isEmpty() != false -> entities
            else -> ids.withIndex()
                .associate { it.value to it.index }
                .let { idMap ->
                    entities.sortedBy { idMap[it.id] ?: 0 }
                }
        }
    }



    fun <T : RealmModel> whereClass(clazz: Class<T>): RealmQuery<T> {
        // Each call asks realmCreator for a Realm, and the query is bound to that instance.
        return realmCreator().where(clazz)
    }

    fun whereEntity(realm: Realm): RealmQuery<Item> {
        val query= realm.where(Item::class.java)
        return QueryHelper.filterQuery(query)
    }

    fun whereType(type: String?): RealmQuery<Item> {
        // Only this wrapper applies filterQuery; whereTypeOf alone does not.
        return QueryHelper.filterQuery(whereTypeOf(type, Item::class.java))
    }

    fun <T : RealmModel> whereTypeOf(
        type: String?,
        clazz: Class<T>
    ): RealmQuery<T> {
        return whereClass(clazz)
            .equalTo("type", type)
    }

    // Runs toExecute in a transaction; one is opened and committed here only if none is active yet.
    fun <T> executeInRealm(toExecute: (Realm) -> T): T {
        val realm =  realmCreator()
        val isInSafeTransaction = realm.isInTransaction
        if(!isInSafeTransaction) realm.beginTransaction()
        val result = try {
            toExecute(realm)
        } catch (e: Throwable) {
            // Only a transaction begun here is cancelled; an outer one is left for its owner. Any
            // Throwable is rethrown unchanged.
            if (!isInSafeTransaction && realm.isInTransaction) realm.cancelTransaction()
            throw e
        }
        // Commit only when this call began the transaction, so nested calls commit once, at the
        // outermost level.
        if(!isInSafeTransaction)  realm.commitTransaction()
        return result

    }
}
