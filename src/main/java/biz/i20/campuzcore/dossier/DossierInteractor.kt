/*
 * Fetches a dossier's days once, when it is built, and supplies the themes of a chosen day,
 * keeping each day's list after its first successful fetch. Both results leave through
 * PublishSubjects exposed with hide(), so callers can only observe them.
 */
package biz.i20.campuzcore.dossier

import biz.i20.campuzcore.network.ApiManager
import biz.i20.campuzcore.network.response.ListResponse
import biz.i20.campuzcore.util.ErrorHandler
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable

class DossierInteractor(dossierId: Int) {
    private val api = ApiManager.current()

    private val themesUpdated = PublishSubject.create<List<Any>>()
    private val daysUpdated = PublishSubject.create<List<Any>>()

    // Themes already loaded, by day
    private val dayCache = HashMap<Any, List<Any>>()

    fun getThemesUpdated(): Observable<List<Any>> {
        return themesUpdated.hide()
    }

    fun getDaysUpdated(): Observable<List<Any>> {
        return daysUpdated.hide()
    }

    init {
        api.getDossierParts(dossierId)
            .map(ListResponse<Any>::data)
            .subscribe(::onDaysLoaded, ::handleError)
    }

    private fun onDaysLoaded(items: List<Any>) {
        // The first day is selected right away
        if (items.isNotEmpty()) {
            // The day is selected before it is published, so the first day's themes are requested,
            // or served from cache, before the day list is emitted; an empty list selects nothing.
            selectDay(items.first())
        }
        daysUpdated.onNext(items)
    }

    fun selectDay(day: Any) {
        // A cache hit emits at once, while a miss emits only after the request succeeds.
        if (dayCache.containsKey(day)) {
            themesUpdated.onNext(dayCache[day]!!)
        } else {
            // On failure nothing is cached, so choosing the same day again repeats the request.
            api.getThemesByDay(day)
                .subscribe({ cacheDayThemes(day, it.data) }, ::handleDayError)
        }
    }

    private fun cacheDayThemes(day: Any, items: List<Any>) {
        dayCache[day] = items
        themesUpdated.onNext(items)
    }

    private fun handleError(t: Throwable) {
        ErrorHandler.report(t)
    }

    private fun handleDayError(t: Throwable) {
        ErrorHandler.report(t)
    }
}
