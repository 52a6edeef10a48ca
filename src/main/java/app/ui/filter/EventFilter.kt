package app.ui.filter

import geomap.model.MapEvent
import geomap.model.MapPlace
import geomap.filter.AcceptAllFilter
import geomap.filter.ActiveEventFilter
import geomap.filter.DateRangeFilter
import geomap.filter.PlaceFilter
import geomap.filter.SameDayFilter
import geomap.filter.TodayOrTomorrowFilter
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.subjects.BehaviorSubject

/**
 * Combines the four flags into filters; an item is kept only if every active filter accepts it.
 */
class EventFilter {

    private var allEvents = false
    private var coming = false
    private var today = false
    private var favorite = false

    private val filterChangedSubject: BehaviorSubject<Unit> = BehaviorSubject.create()

    /**
     * Sends one change signal at construction, before any setter runs.
     */
    init {
        emitChange()
    }

    private fun buildFilters(): Set<PlaceFilter> {
        val filters = HashSet<PlaceFilter>()
        if (allEvents) {
            filters.add(AcceptAllFilter())
        }
        // Today and coming together pick a single TodayOrTomorrowFilter rather than two date
        // filters.
        if (today && coming) {
            filters.add(TodayOrTomorrowFilter())
        } else if (today) {
            filters.add(SameDayFilter())
        } else if (coming) {
            filters.add(DateRangeFilter())
        }
        if (favorite) {
            filters.add(ActiveEventFilter())
        }
        return filters
    }

    /**
     * Notify subscribers that one of the filters have changed.
     */
    private fun emitChange() {
        filterChangedSubject.onNext(Unit)
    }

    private fun switchFilteredPlaces(places: List<MapPlace>): ObservableSource<List<MapPlace>> {
        // Each signal filters the same list again with the flags as they are at that moment.
        return filterChangedSubject.map { filterPlacesWhenEmitted(places, it) }
    }

    /**
     * The Unit value carries no data; only its arrival matters.
     */
    private fun filterPlacesWhenEmitted(places: List<MapPlace>, it: Unit) = filter(places)

    /**
     * Filter places, keeping those accepted by every active filter.
     *
     * @param places collection of places.
     * @return filtered places.
     */
    fun filter(places: List<MapPlace>): List<MapPlace> {
        val filter = buildFilters()
        // With no flags set, the list is returned as is.
        return if (filter.isNotEmpty()) places.filter { place -> filter.all { it.matchesAnyEvent(place) } }
        else places
    }

    /**
     * Filter events, keeping those accepted by every active filter.
     *
     * @param eventsAndContests events.
     * @return filtered events.
     */
    fun filterEvents(eventsAndContests: List<MapEvent>): List<MapEvent> {
        val filter = buildFilters()
        // With no flags set, all() on an empty set is true, so every event is kept.
        return eventsAndContests.filter { event -> filter.all { it.matches(event) } }
    }

    /**
     * Filter a stream of places, filtering again whenever a filter changes.
     * @param input source of collection of places.
     * @return new stream of filtered places collections.
     */
    fun filterPlacesStream(input: Observable<List<MapPlace>>): Observable<List<MapPlace>> {
        // switchMap drops filtering of the previous list once a new list arrives.
        return input.switchMap { switchFilteredPlaces(it) }
    }

    fun setAllEvents(b: Boolean){
        allEvents = b
        // Sends a change signal even when the value is unchanged.
        emitChange()
    }

    fun setToday(b: Boolean){
        today = b
        emitChange()
    }

    fun setFavorite(b: Boolean){
        favorite = b
        emitChange()
    }

    fun setComing(b: Boolean){
        coming = b
        emitChange()
    }

}
