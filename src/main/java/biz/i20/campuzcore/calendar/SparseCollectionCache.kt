/*
 * Puts an in-memory SparseArray in front of DiskCollectionCache, with both keyed by the
 * presenter's data object id. put writes to both levels, get tries memory and then disk and copies
 * a disk hit into memory, and remove and clear act on both. Presenters whose id is zero or below
 * are never cached: put and remove do nothing and get returns null.
 */
package biz.i20.campuzcore.calendar

import android.util.SparseArray

import biz.i20.campuzcore.comments.compose.BaseListPresenter
import biz.i20.data.database.entity.EntityNode

class SparseCollectionCache : CollectionCache {
    private val memoryCache = SparseArray<List<EntityNode>>()
    private val diskStore = DiskCollectionCache()

    private fun getCollectionId(collectionComponent: BaseListPresenter): Int? {
        val collectionId = collectionComponent.dataObject.id
        // Ids such as 0 or -1 are treated as having no cache key.
        if (collectionId <= 0) return null
        return collectionId
    }

    private fun loadFromDisk(collectionId: Int): List<EntityNode>? {
        val onDisk = diskStore.loadCollection(collectionId)
        // Only a found list is kept in memory, so a miss checks disk again on the next get.
        if (onDisk != null) {
            memoryCache.put(
                    collectionId,
                    onDisk
            )
        }
        return onDisk
    }

    /**
     * The null default lets a missing key fall through to the disk lookup.
     */
    private fun getFromMemory(collectionId: Int) = memoryCache.get(collectionId, null)

    override fun put(collectionComponent: BaseListPresenter, data: List<EntityNode>) {
        val collectionId = getCollectionId(collectionComponent) ?: return
        memoryCache.put(
                collectionId,
                data
        )
        diskStore.saveCollection(
                collectionId,
                data
        )
    }

    override fun get(collectionComponent: BaseListPresenter): List<EntityNode>? {
        val collectionId = getCollectionId(collectionComponent) ?: return null
        // Memory wins when present, so a disk read happens at most once per id until it is
        // removed.
        return getFromMemory(collectionId) ?: loadFromDisk(collectionId)
    }

    override fun remove(collectionComponent: BaseListPresenter) {
        val collectionId = getCollectionId(collectionComponent) ?: return
        memoryCache.remove(collectionId)
        diskStore.removeCollection(
                collectionId
        )
    }

    override fun clear() {
        memoryCache.clear()
        // Empties the memory array and calls clear on the disk store.
        diskStore.clear()
    }
}
