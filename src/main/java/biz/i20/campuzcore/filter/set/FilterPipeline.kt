/*
 * Holds an ordered list of filters and runs entity lists through them as a chain. filterEntities
 * switches to each new input list and re-filters it on every filter-set emission. Downstream
 * therefore sees the latest input filtered by the latest set. Emissions pass through a
 * BehaviorSubject on the single scheduler, starting with the initial filters at construction. The
 * factory returns a ShortCircuitFilterInterceptor for search screens.
 */
package biz.i20.campuzcore.filter.set

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArrayList

import biz.i20.campuzcore.comments.compose.BaseListPresenter
import biz.i20.campuzcore.filter.interceptor.FilterInterceptor
import biz.i20.campuzcore.filter.interceptor.ShortCircuitFilterInterceptor
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.filter.EntityFilter
import biz.i20.data.database.entity.getBooleanOr
import io.reactivex.Observable

open class FilterPipeline(initialFilters: List<EntityFilter>): FilterSource
{
    companion object Factory
    {
        fun create(
            collection: BaseListPresenter
        ): FilterInterceptor
        {
            return if(collection.dataObject.getBooleanOr("isSearchScreen"))
            {
                ShortCircuitFilterInterceptor()
            } else FilterInterceptor.create(collection)
        }
    }

    // A copy-on-write list, so the loop in filter iterates over a snapshot while interceptFilters
    // mutates the list.
    override val filters: MutableList<EntityFilter> = CopyOnWriteArrayList(initialFilters)

    protected val currentFilters get() = filters

    // Replays the latest set, so a fresh inner subscription in filterEntities filters at once.
    protected val filterSubject: BehaviorSubject<List<EntityFilter>> = BehaviorSubject
        .create<List<EntityFilter>>()

    init
    {
        scheduleEmit()
    }

    override fun filterEntities(input: Observable<List<EntityNode>>):
        Observable<List<EntityNode>>
    {
        // switchMap drops the subscription for the previous input list.
        return input.switchMap { nonFiltered: List<EntityNode> ->
            onFilterSetChanged()
                .map { filter(nonFiltered) }
        }
    }

    public open fun filter(entities: List<EntityNode>): List<EntityNode>
    {
        // Each filter receives the previous filter's output. With no filters the result is a copy
        // of the input.
        var filtered: List<EntityNode> = entities.toMutableList()
        for(filter in filters) filtered = filter
            .filterEntities(filtered)

        return filtered
    }

    protected fun scheduleEmit()
    {
        // The snapshot is taken before the scheduler hop, so later mutations don't leak into this
        // emission.
        val snapshot = currentFilters.toList()
        Single.just(1)
            .observeOn(Schedulers.single())
            .subscribe( { filterSubject.onNext(snapshot) }, Timber::e )
    }

    protected open fun onFilterSetChanged(): Observable<List<EntityFilter>>
    {
        return filterSubject
    }
}
