package biz.i20.campuzcore.ui.content.common.collection.model.data.pipeline.sort

import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.sort.SortLink
import io.reactivex.Observable

/**
 * The sorting stage of a collection's data flow.
 */
interface SorterFlow {
    fun add(sorter: SortLink)

    fun remove(sorter: SortLink)

    fun setEnabled(enabled: Boolean)

    /**
     * The lists of [input], each sorted as the stage is set up when the list arrives.
     */
    fun output(input: Observable<List<EntityNode>>): Observable<List<EntityNode>>
}
