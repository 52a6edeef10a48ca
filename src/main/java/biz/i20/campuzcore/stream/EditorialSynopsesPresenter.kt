/*
 * Loads user synopses for one editorial synopsis at the current playback position and publishes
 * the results through two subjects. Position updates trigger a reset signal and a new load once
 * the position moves at least 10 seconds, unless seeking. A first-page flag chooses the page size.
 * Loads are tied to the component's subscriptions.
 */
package biz.i20.campuzcore.stream

import app.subscription.addTo
import biz.i20.campuzcore.ui.result.ListResult
import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.network.ProtobrainApiManager
import biz.i20.campuzcore.network.response.ListResponse
import biz.i20.campuzcore.util.MessageManagerWrapper
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import kotlin.math.abs

class EditorialSynopsesPresenter(
    private val component: BaseComponent,
    private val editorialSynopsisId: Int
) {

    /**
     * Position of the most recent load, starting at 0.
     */
    private var lastPosInSeconds = 0L
    private var isSeeking = false
    private var isFirstPage = true

    /**
     * Page size sent to the server: 5 for the first page, 50 afterwards.
     */
    private var limit = 5

    /**
     * BehaviorSubject replays the latest result to each new subscriber.
     */
    private val onFragmentsLoaded = BehaviorSubject.create<ListResult<ListResponse<Synopsis>>>()
    private val onFragmentsReset = BehaviorSubject.create<Unit>()

    private fun loadSynopses() {

        ProtobrainApiManager.current().getUserSynopsesByTimeOfEditorialSynopsis(editorialSynopsisId, lastPosInSeconds, limit)
            .map {
                // A response that carries an error still reaches observers, wrapped as a failed
                // result together with the response.
                if (it.error == null) {
                    ListResult<ListResponse<Synopsis>>(it)
                } else {
                    ListResult(
                        RuntimeException(it.error.message),
                        it
                    )
                }
            }
            .subscribe(::synopsesLoaded) { MessageManagerWrapper.error(it) }
            .addTo(component)

    }

    private fun synopsesLoaded(result: ListResult<ListResponse<Synopsis>>) {
        onFragmentsLoaded.onNext(result)
    }

    private fun reloadFragments() {
        // The reset is sent before the load starts, so observers can clear old fragments before
        // the new ones arrive.
        onFragmentsReset.onNext(Unit)
        loadSynopses()
    }

    private fun updateLimit() {
        limit = if (isFirstPage) 5 else 50
    }

    fun refresh() {
        loadSynopses()
    }

    fun observeFragmentsLoaded(): Observable<ListResult<ListResponse<Synopsis>>>
            = onFragmentsLoaded.hide()

    fun observeFragmentsReset(): Observable<Unit>
            = onFragmentsReset.hide()

    fun setPosition(posInSeconds: Long) {
        // With the last position at 30, moving to 39 is ignored and moving to 40 or 20 reloads.
        // Nothing reloads while seeking.
        if (abs(lastPosInSeconds - posInSeconds) >= 10 && !isSeeking) {
            lastPosInSeconds = posInSeconds
            reloadFragments()
        }
    }

    fun setSeeking(seeking: Boolean) {
        isSeeking = seeking
    }

    fun setFirstPage(firstPage: Boolean) {
        isFirstPage = firstPage
        updateLimit()
        // Reloads at once, even when the position has not changed.
        reloadFragments()
    }

    companion object

}
