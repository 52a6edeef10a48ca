package app.realm.repository

import app.access.QueryHelper
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.model.EntityModel
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.RealmResults

class EntityRepository(
    realmCreator: () -> Realm = { Realm.getDefaultInstance() }
) : RealmRepository<EntityModel, EntityNode>(
    realmCreator,
    {
        EntityNode(it)
    },
    EntityModel::class.java
) {
    companion object : RealmQueryBase<EntityModel, EntityNode>(EntityModel::class.java,
        {
            EntityNode(it)
        }) {
        // Every companion query is narrowed by QueryHelper.scope, so lookups and deletes see only
        // scoped rows.
        override fun createRealmQuery(realm: Realm): RealmQuery<EntityModel> {
            val query = super.createRealmQuery(realm)
            return QueryHelper.filterQuery(query)
        }

        fun deleteByType(realm: Realm, type: String) {
            // Removes only the rows of that type that pass the scope, not every row of that type.
            findAllByType(realm, type).deleteAllFromRealm()
        }

        fun findByTypeAndId(realm: Realm, type: String?, id: Int?): EntityModel? {
            // A null, zero or negative id returns null without running a query.
            return id?.takeIf { it > 0 }
                ?.let {
                    whereType(realm, type)
                        .equalTo("id", it)
                        .findFirst()
                }
        }

        fun findAllByType(realm: Realm, type: String?): RealmResults<EntityModel> {
            return whereType(realm, type).findAll()
        }

        fun findAllByTypeAndIds(
            realm: Realm,
            type: String?,
            ids: Collection<Int>
        ): RealmResults<EntityModel> {
            return whereType(realm, type)
                .`in`("id", ids.toTypedArray())
                .findAll()
        }

        fun whereType(realm: Realm, type: String?): RealmQuery<EntityModel> {
            return createRealmQuery(realm)
                .equalTo("type", type)
        }
    }

    fun deleteByType(type: String) {
        this.executeInTransaction {
            EntityRepository.deleteByType(it, type)
        }
    }

    fun findByTypeAndId(type: String?, id: Int?): EntityModel? {
        return executeInTransaction {
            EntityRepository.findByTypeAndId(it, type, id)
        }
    }

    fun findAllByType(type: String?): List<EntityModel> {
        return this.executeInTransaction {
            EntityRepository.findAllByType(it, type)
        }
    }

    fun findAllByTypeAndIds(type: String?, ids: Collection<Int>): List<EntityModel>{
        return this.executeInTransaction {
            EntityRepository.findAllByTypeAndIds(it, type, ids)
        }
    }

    fun findModelByTypeAndId(type: String?, id: Int?): EntityNode? {
        // The same EntityNode mapping as the companion factory. A missing row gives null rather
        // than an error.
        return findByTypeAndId(type, id)?.let { this.getObjectFactory().invoke(it) }
    }

    fun findAllModelsByType(type: String?): List<EntityNode> {
        // Each result is mapped eagerly into a plain list of EntityNode objects.
        return this.findAllByType(type).map(this.getObjectFactory())
    }

    fun findAllModelsByTypeAndIds(type: String?, ids: Collection<Int>): List<EntityNode> {
        return this.findAllByTypeAndIds(type, ids).map(this.getObjectFactory())
    }

    /** Other names callers use for findAllModelsByTypeAndIds. */
    fun findEntities(type: String?, ids: Collection<Int>): List<EntityNode> = findAllModelsByTypeAndIds(type, ids)

    fun getByIds(type: String?, ids: Collection<Int>): List<EntityNode> = findAllModelsByTypeAndIds(type, ids)

    fun getObjects(type: String?): List<EntityNode> = findAllModelsByType(type)
}
