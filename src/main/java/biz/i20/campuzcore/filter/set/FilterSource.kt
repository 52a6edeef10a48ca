/*
 * Exposes a filter list and narrows streams of entity lists with those filters.
 */
package biz.i20.campuzcore.filter.set

import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.filter.EntityFilter
import io.reactivex.Observable

interface FilterSource
{
    fun filterEntities(input: Observable<List<EntityNode>>): Observable<List<EntityNode>>
    val filters: List<EntityFilter>
}
