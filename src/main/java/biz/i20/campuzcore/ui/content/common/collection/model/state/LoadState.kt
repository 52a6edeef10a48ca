package biz.i20.campuzcore.ui.content.common.collection.model.state

import biz.i20.campuzcore.collection.model.CollectionModel

/**
 * Where a collection's loading stands: the first load, a reload, a further page, or data ready in
 * the model.
 */
sealed class LoadState {
    object Loading : LoadState()

    object Refreshing : LoadState()

    object LoadingMore : LoadState()

    class ITEMS_READY(val data: CollectionModel) : LoadState()
}
