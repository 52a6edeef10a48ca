/*
 * Keeps the current place list for id lookups and publishes it through a BehaviorSubject, which
 * hands the latest list to each new subscriber at once. observePlaces wraps that subject first in
 * the optional searcher stage and then in the optional filter stage. setPlaces replaces the list
 * before emitting.
 */
package geomap.feature.map

import io.reactivex.subjects.BehaviorSubject
import app.ui.filter.EventFilter
import geomap.feature.search.PlaceSearcher
import geomap.model.MapPlace
import io.reactivex.Observable

class PlaceSelectionState(
        private val searcher: PlaceSearcher?,
        private val filter: EventFilter?
) {

    private val places = arrayListOf<MapPlace>()
    private val placesSubject: BehaviorSubject<List<MapPlace>> = BehaviorSubject.create()

    fun findPlaceById(id: Int): MapPlace {
        return places.first { it.id == id }
    }

    fun observePlaces(): Observable<List<MapPlace>> {
        var places: Observable<List<MapPlace>> = placesSubject
        places = searcher?.observePlaces(places) ?: places
        places = filter?.filterPlacesStream(places) ?: places
        return places
    }

    fun setPlaces(initialPlaces: List<MapPlace>) {
        places.clear()
        places.addAll(initialPlaces)
        placesSubject.onNext(initialPlaces)
    }

}
