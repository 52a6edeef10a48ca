package biz.i20.campuzcore.ui.content.common.collection.model.state

import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.ui.list.section.ComputedItems
import biz.i20.data.database.entity.EntityNode

/**
 * Where a collection's loading stands: the first load, a reload, a further page, or data ready in
 * the model.
 */
sealed class LoadState {
    object Loading : LoadState()

    object Refreshing : LoadState()

    object LoadingMore : LoadState()

    /** A page came in: its entities and whether another page follows. */
    class ItemsLoaded(val page: Page) : LoadState() {
        class Page(val items: List<EntityNode>, val hasMore: Boolean?)
    }

    /** The data is ready: the entities and, for a list, the rows built from them. */
    class ITEMS_READY(val data: ComputedItems) : LoadState() {
        /** A collection model's data is ready: its entities, no rows built yet. */
        constructor(model: CollectionModel) : this(ComputedItems(model.getEntities(), emptyList()))
    }
}
