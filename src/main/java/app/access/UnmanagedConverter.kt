package app.access

import app.common.data.remote.api.access.config.EntityFilterConfig
import biz.i20.data.database.entity.EntityNode
import io.realm.Realm
import io.realm.RealmModel

/**
 * Copies that hold no live database records.
 */
object UnmanagedConverter {

    /**
     * Entity nodes hold no live records, so the copy is a new list of the same nodes.
     */
    fun <T> unmanagedCopy(entities: List<T>): List<T> = entities.toList()

    /**
     * Only the entities the app's entity filter accepts.
     */
    fun filterUnmanaged(entities: Sequence<EntityNode>): Sequence<EntityNode> =
        entities.filter { EntityFilterConfig.entityFilter(it) }

    /**
     * Detached copies of stored records, readable after their transaction.
     */
    fun <T : RealmModel> copyAll(models: List<T>): List<T> =
        Realm.getDefaultInstance().use { it.copyFromRealm(models) }
}
