/*
 * Holds the entity filters and emits a copy to filtersSubject only when publish is called, since
 * addOrReplace and the search-text methods change the list without emitting. Search text becomes a
 * substring filter that replaces any equivalent filter in place.
 */
package app.search

import app.filter.FilterFactory
import biz.i20.data.database.filter.EntityFilter
import io.reactivex.subjects.BehaviorSubject

class FilterSet {
    val filters: MutableList<EntityFilter> = ArrayList()
    val filtersSubject: BehaviorSubject<List<EntityFilter>> = BehaviorSubject.create()

    init {
        val candidates = emptyList<EntityFilter>()
        if (!candidates.isEmpty()) {
            filters.addAll(candidates)
            filtersSubject.onNext(candidates)
        }
    }

    fun addOrReplace(filter: EntityFilter) {
        val index = filters.indexOfFirst { it.isEquivalentTo(filter) }
        if (index > -1) {
            filters[index] = filter
        } else {
            filters.add(filter)
        }
    }

    fun publish() = filtersSubject.onNext(filters.toList())

    fun searchText(query: String) = searchTextWithMinLength(query)

    fun searchTextWithMinLength(query: String, minCharacters: Int = 0) {
        val substringFilter = FilterFactory.createFilter("substring")
        val trimmed = query.trim()
        substringFilter.setValue("SEARCH_TEXT", trimmed)
        substringFilter.setValue("minTextLength", minCharacters)
        // After trimming, text that is blank or shorter than minCharacters marks the filter for
        // deletion, and with the default of 0 only blank text does.
        substringFilter.setValue("IS_DELETE_FILTER", trimmed.length < minCharacters || trimmed.isBlank())
        addOrReplace(substringFilter)
    }
}
