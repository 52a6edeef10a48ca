/*
 * Filters map places by a text query and emits new results whenever the place list or the query
 * changes. setQuery pushes into a BehaviorSubject seeded with an empty string. observePlaces
 * switches to the newest list and maps every query over it.
 */
package geomap.feature.search

import io.reactivex.Observable

import geomap.model.MapPlace
import io.reactivex.subjects.BehaviorSubject

class PlaceSearcher {
    private val queryRelay = BehaviorSubject.create<String>()
    private var currentQuery = ""

    init {
        // The empty seed makes each new list emit at once, unfiltered, before any query is set.
        queryRelay.onNext("")
    }

    fun setQuery(query: String) {
        currentQuery = query
        queryRelay.onNext(query)
    }

    /**
     * Title and info only have to contain the query, ignoring case, and so does a tag, with case
     * respected.
     */
    private fun matches(query: String, place : MapPlace) : Boolean {
        return place.title.contains(query, ignoreCase = true)
                || place.info.contains(query, ignoreCase = true)
                || place.tags.any { tag -> tag.contains(query) }
    }

    fun observePlaces(input: Observable<List<MapPlace>>): Observable<List<MapPlace>> {
        // switchMap drops the query subscription of the older list when a new list arrives.
        return input.switchMap(this::observeResults)
    }

    private fun observeResults(places : List<MapPlace>) = queryRelay.map { query ->
        searchQuery(places, query)
    }

    private fun searchQuery(places: List<MapPlace>, query: String) = search(query, places)

    fun search(query: String, places : List<MapPlace>) : List<MapPlace>{
        // A blank query such as "  " returns the same list unfiltered.
        if (query.isBlank()) return places
        return places.filter {
            place ->
            matches(query, place)
        }
    }
}
