/*
 * Pages synopses from storage ten at a time, keeps the loaded ones in memory, and publishes both
 * the list and a loading phase through BehaviorSubjects. A reload stream clears that state and
 * switches to a load-more stream. Each load-more signal fetches the next page, appends it, stores
 * its remote ids and publishes the result. Delete and edit first map a uuid to its server id
 * through the id store.
 */
package biz.i20.campuzcore.ng.engine.manager.protobrain

import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.fire_android.result.Result
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

class SynopsisListPresenter(
    private val remoteSynopsisManager: SynopsisRepository,
    private val storage: SynopsisListSource,
    private val idContainer: RemoteIdStore
) : SynopsisManager, SynopsisListSource by storage {

    private val synopsesSubject: BehaviorSubject<List<Synopsis>> = BehaviorSubject.create()

    override val state: BehaviorSubject<ListState> = BehaviorSubject.createDefault(ListState(ListState.Phase.PROGRESS))

    private val items = mutableListOf<Synopsis>()
    private val reloadSubject = BehaviorSubject.createDefault(Unit)
    private val loadMoreSubject = BehaviorSubject.createDefault(Unit)

    /**
     * Number of pages fetched since the last clear; the next request reads from offset pageIndex *
     * 10.
     */
    var pageIndex = 0

    override fun getSynopses(): BehaviorSubject<List<Synopsis>> = synopsesSubject

    override fun refresh() {
        // Asks the running chain for the next page; loaded items are kept.
        loadMoreSubject.onNext(Unit)
    }

    init {
        // Both subjects start with a value, so the first page loads at construction. switchMap
        // drops the old page chain on each reload, and a retry resubscribes, replaying the reload
        // so paging restarts at offset 0.
        reloadSubject.doOnNext { clearItems() }
            .switchMap { loadMoreFlow() }
            .retryWhen { retryErrors(it) }
            .subscribe(::discardResult, Timber::e)
    }

    // Retries the whole chain five seconds after each error
    private fun retryErrors(errs: Observable<Throwable>) =
        errs.doOnNext(Timber::e).delay(5L, TimeUnit.SECONDS)

    private fun loadMoreFlow(): ObservableSource<List<Synopsis>> {
        // concatMap runs page requests one after another, so a signal that arrives mid-request
        // cannot read the same offset twice.
        return loadMoreSubject.doOnNext(::showProgressState)
            .concatMap { requestPage(it).toObservable() }
    }

    private fun clearItems(){
        items.clear()
        pageIndex = 0
    }

    /**
     * Page size is 10 and pageIndex advances on every successful request: indexes 0, 1, 2 fetch
     * offsets 0, 10, 20.
     */
    private fun requestPage(_unit: Unit) =
        storage.fetchPage(10, pageIndex * 10)
            .observeOn(Schedulers.computation())
            .doOnSuccess { pageIndex++ }
            .doOnError(::handleLoadError)
            .onErrorReturn(::emptyOnError)
            .doOnSuccess(::appendItems)
            .doOnSuccess(::cacheIds)
            .doOnSuccess(::emitItems)
            .doOnSuccess(::updateState)

    private fun discardResult(list: List<Synopsis>) {
    }

    override fun deleteSynopsis(synopsisUuid: String): Single<Result<Unit>> {
        //Holt die serverseitige ID
        return idContainer.findRemoteId("delete", synopsisUuid)
            .flatMap(::deleteSynopsisRequest)
    }

    private fun deleteSynopsisRequest(remoteId: Int) =
        remoteSynopsisManager.deleteSynopsis(remoteId)

    override fun createSynopsis(startHour: Int, remainingTime: Long, breakTime: Long, description: String): Single<String> =
        remoteSynopsisManager.createSynopsis(startHour, remainingTime, breakTime, description)

    override fun fetchSynopsis(synopsisUuid: String, description: String): Single<Synopsis> {
        return idContainer.findRemoteId("edit", synopsisUuid)
            .flatMap {
                editSynopsisRequest(description,it)
            }
    }

    private fun editSynopsisRequest(description: String, remoteId: Int) =
        remoteSynopsisManager.updateDescription(remoteId,description)

    private fun handleLoadError(e: Throwable) {
        if (items.size == 0) state.onNext(ListState(ListState.Phase.ERROR, e))
        else state.onNext(ListState(ListState.Phase.ERROR_PAGE, e))
    }

    /**
     * A failed fetch becomes an empty page, so pageIndex is not advanced and the next signal
     * retries the same offset. The append, emit and state steps still run.
     */
    private fun emptyOnError(it: Throwable): List<Synopsis> {
        Timber.e(it)
        return ArrayList()
    }

    private fun appendItems(list: List<Synopsis>) {
        items.addAll(list)
    }

    private fun cacheIds(list: List<Synopsis>) {
        list.forEach {
            idContainer.storeRemoteId(it.id, it.uuid)
        }
    }

    private fun emitItems(list: List<Synopsis>) {
        // Emits a copy, so later appends leave lists that subscribers already hold unchanged.
        getSynopses().onNext(ArrayList(items))
    }

    private fun updateState(list: List<Synopsis>) {
        // A failed first page keeps ERROR instead of EMPTY, and a failed later page keeps
        // ERROR_PAGE instead of DATA. The next load moves on because showProgressState sets a
        // progress phase first.
        if (items.size == 0 && state.value?.state != ListState.Phase.ERROR)
            state.onNext(ListState(ListState.Phase.EMPTY))
        else if (items.size != 0 && state.value?.state != ListState.Phase.ERROR_PAGE)
            state.onNext(ListState(ListState.Phase.DATA))
    }

    private fun showProgressState(it: Unit) {
        if (items.size == 0)
            state.onNext(ListState(ListState.Phase.PROGRESS))
        else
            state.onNext(ListState(ListState.Phase.PROGRESS_PAGE))
    }

    override fun dispose() {
        // Emits on the reload stream, which clears items and pageIndex and restarts paging from
        // the first page.
        reloadSubject.onNext(Unit)
    }

    companion object
}
