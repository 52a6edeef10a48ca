/*
 * Runs searches as reactive streams: search pushes parameters, each new parameter set starts the
 * subclass's rawSearch, and the latest raw result is run through the current filter set again
 * whenever filters change. Both search and addFilter signal observeSearchStarted, and
 * observeResults emits nothing until search is first called.
 */
package biz.i20.campuzcore.search

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

abstract class SearchEngine<SearchParameters : Any, SearchResult : Any> {
    private val filters = BehaviorSubject.createDefault<Set<SearchFilter<SearchResult>>>(HashSet())
    private var parameters = BehaviorSubject.create<SearchParameters>()
    private var searchStarted = BehaviorSubject.create<Unit>()
    private val currentFilters: Set<SearchFilter<SearchResult>>
        get() = filters.value ?: HashSet()

    private fun filter(filterSet: Set<SearchFilter<SearchResult>>, result: SearchResult): SearchResult {
        return filterSet.fold(result) { acc: SearchResult, filter: SearchFilter<SearchResult> ->
            filter.apply(
                acc
            )
        }
    }


    abstract fun rawSearch(searchParameters: SearchParameters): Single<SearchResult>

    fun addFilter(filter: SearchFilter<SearchResult>) {
        // The new filter comes first in the set, so it replaces any filter with the same id, since
        // SearchFilter equality is by id.
        filters.onNext(setOf(filter) + currentFilters)
        searchStarted.onNext(Unit)
    }

    fun observeResults(): Observable<SearchResult> {
        return parameters
                .switchMapSingle(this::rawSearch)
                .switchMap { rawResult ->
                    filters.map { filterSet -> filter(filterSet, rawResult) }
                }
    }

    fun observeSearchStarted(): Observable<Unit> {
        return searchStarted.hide()
    }

    fun search(searchParameters: SearchParameters) {
        parameters.onNext(searchParameters)
        searchStarted.onNext(Unit)
    }
}
