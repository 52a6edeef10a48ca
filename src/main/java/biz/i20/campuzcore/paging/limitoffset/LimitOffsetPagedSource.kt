/*
 * Serves each page by handing its LimitOffset to pageCreator and exposing the returned Single as
 * an Observable.
 */
package biz.i20.campuzcore.paging.limitoffset

import io.reactivex.Single

import biz.i20.campuzcore.paging.PagedSource
import biz.i20.data.database.entity.EntityNode
import io.reactivex.Observable

open class LimitOffsetPagedSource(
    private val pageCreator: (LimitOffset) -> Single<List<EntityNode>>,
): PagedSource<LimitOffset>
{
    override fun loadPage(params: LimitOffset): Observable<List<EntityNode>>
    {
        return pageCreator(params).toObservable()
    }
}
