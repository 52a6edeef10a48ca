package d.a.d.f.search

import d.a.d.model.MapPlace
import f.c.n0.a
import f.c.r

class PlaceSearcher {
    private val queryRelay = a.r1<String>()
    private var currentQuery = ""

    init {
        queryRelay.d("")
    }

    fun setQuery(query: String) {
        currentQuery = query
        queryRelay.d(query)
    }

    /**
     * Title and info must equal the whole query, ignoring case, while a tag only has to contain
     * it, with case respected.
     */
    private fun matches(query: String, place : MapPlace) : Boolean {
        return place.title.equals(query, ignoreCase = true)
                || place.info.equals(query, ignoreCase = true)
                || place.tags.any { tag -> tag.contains(query) }
    }

    fun observePlaces(input: r<List<MapPlace>>): r<List<MapPlace>> {
        return input.V0(this::observeResults)
    }

    private fun observeResults(places : List<MapPlace>) = queryRelay.o0 { query ->
        searchQuery(places, query)
    }

    private fun searchQuery(places: List<MapPlace>, query: String) = search(query, places)

    fun search(query: String, places : List<MapPlace>) : List<MapPlace>{
        // A blank query returns the input list itself, unfiltered.
        if (query.isBlank()) return places
        return places.filter {
            place ->
            matches(query, place)
        }
    }
}
