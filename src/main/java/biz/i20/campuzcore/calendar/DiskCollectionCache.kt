/*
 * Persists each collection as a list of entity ids in a private shared-preferences file. Loading
 * looks those ids up in the entity repository, so only ids are saved and the entity data always
 * comes from the repository.
 */
package biz.i20.campuzcore.calendar

import android.content.Context

import app.prefs.PreferencesWrapper
import app.access.EntityRepository

import biz.i20.campuzcore.paging.appContext
import biz.i20.data.database.OrderedComparator
import biz.i20.data.database.entity.EntityNode

// Stores the entity ids of each collection, keyed by collection id
class DiskCollectionCache : PreferencesWrapper(
        appContext().getSharedPreferences("DiskCollection", Context.MODE_PRIVATE)
) {

    private fun keyFor(
            collectionId: Int
    ): String {
        // The key is the id in decimal, e.g. collection 42 is stored under "42".
        return "$collectionId"
    }

    fun removeCollection(
            collectionId: Int
    ) {
        val key = keyFor(collectionId)
        remove(key)
    }

    fun loadCollection(
            collectionId: Int
    ): List<EntityNode>? {
        val key = keyFor(collectionId)
        val entityIds = getIntList(key)
        // An empty id list yields null, so a saved empty collection reads back as nothing cached.
        if (entityIds.isEmpty()) return null
        val entityList = EntityRepository.instance().findEntities(
                entityIds
        )
        // The found entities are sorted into the order of the stored ids, so the list comes back
        // in the order it was saved.
        return OrderedComparator.of<EntityNode>(entityIds).sorted(entityList)
    }

    fun saveCollection(
            collectionId: Int,
            data: List<EntityNode>
    ) {
        val key = keyFor(collectionId)
        val entityIds = data.map {
            it.id
        }
        putIntList(key, entityIds)
    }
}
