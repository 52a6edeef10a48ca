package biz.i20.campuzcore.ui.content.common.collection.model.data.pipeline.sort

import biz.i20.campuzcore.comments.compose.BaseListPresenter
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.sort.SortLink
import io.reactivex.Observable

/**
 * Sorts by the collection's own sort settings first, then by the sorters added later, each one
 * deciding only between entities the ones before it rank equal. A disabled flow, or one with no
 * sorter, passes lists through in their order.
 */
class DefaultSorterFlow(
    collection: BaseListPresenter?,
    private var enabled: Boolean,
) : SorterFlow {

    private val sorters: MutableList<SortLink> =
        listOfNotNull<SortLink>(collection?.dataObject?.getRangeFilter()).toMutableList()

    override fun add(sorter: SortLink) {
        sorters.add(sorter)
    }

    override fun remove(sorter: SortLink) {
        sorters.remove(sorter)
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun output(input: Observable<List<EntityNode>>): Observable<List<EntityNode>> =
        input.map { entities ->
            val chain = sorters.toList()
            if (!enabled || chain.isEmpty()) entities
            else entities.sortedWith { a, b -> chain.asSequence().map { it.compare(a, b) }.firstOrNull { it != 0 } ?: 0 }
        }

    class Factory {
        fun create(collection: BaseListPresenter): DefaultSorterFlow = DefaultSorterFlow(collection, true)
    }

    companion object {
        val factory = Factory()
    }
}
