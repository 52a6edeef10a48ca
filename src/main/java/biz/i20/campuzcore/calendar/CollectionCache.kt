/*
 * Defines a cache of entity lists keyed by list presenter, and getCache hands out one shared
 * implementation.
 */
package biz.i20.campuzcore.calendar

import biz.i20.campuzcore.comments.compose.BaseListPresenter
import biz.i20.data.database.entity.EntityNode

interface CollectionCache {

    companion object {
        /**
         * Every call returns the same object, so all callers read and write the same entries.
         */
        fun getCache(): CollectionCache {
            return DefaultCollectionCache
        }
    }

    fun put(collectionComponent: BaseListPresenter, data: List<EntityNode>)

    /**
     * Returns null when nothing is stored for the presenter.
     */
    fun get(collectionComponent: BaseListPresenter): List<EntityNode>?

    fun remove(collectionComponent: BaseListPresenter)

    fun clear()

    // Shared cache that forwards everything to a memory and disk backed cache
    private object DefaultCollectionCache : CollectionCache {
        // A single memory and disk cache is created when the object is first used.
        private val cache = SparseCollectionCache()

        override fun put(collectionComponent: BaseListPresenter, data: List<EntityNode>) {
            cache.put(collectionComponent, data)
        }

        override fun get(collectionComponent: BaseListPresenter): List<EntityNode>? {
            return cache.get(collectionComponent)
        }

        override fun remove(collectionComponent: BaseListPresenter) {
            cache.remove(collectionComponent)
        }

        override fun clear() {
            cache.clear()
        }
    }
}
