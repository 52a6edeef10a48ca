package biz.i20.campuzcore.ng.engine.manager.protobrain

import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.fire_android.result.Result
import io.reactivex.subjects.BehaviorSubject as a
import io.reactivex.Observable as r
import io.reactivex.ObservableSource as u
import io.reactivex.Single as y
import java.util.concurrent.TimeUnit

class SynopsisListPresenter(
    private val remoteSynopsisManager: SynopsisRepository,
    private val storage: SynopsisListSource,
    private val idContainer: RemoteIdStore
) : SynopsisManager, SynopsisListSource by storage {

    private val synopsesSubject: a<List<Synopsis>> = a.r1()

    override val state: a<ListState> = a.s1(ListState(ListState.State.PROGRESS))

    private val items = mutableListOf<Synopsis>()
    private val reloadSubject = a.s1(Unit)
    private val loadMoreSubject = a.s1(Unit)

    var pageIndex = 0

    override fun getSynopses(): a<List<Synopsis>> = synopsesSubject

    /**
     * Emits on loadMoreSubject, so it loads the next page without clearing items.
     */
    override fun refresh() {
        loadMoreSubject.d(Unit)
    }

    init {
        reloadSubject.K { clearItems() }
            .V0 { loadMoreFlow() }
            .F0 { retryErrors(it) }
            .Q0(::discardResult, o.a.a::d)
    }

    // Retries the whole chain five seconds after each error
    private fun retryErrors(errs: r<Throwable>) =
        errs.K(o.a.a::d).A(5L, TimeUnit.SECONDS)

    private fun loadMoreFlow(): u<List<Synopsis>> {
        return loadMoreSubject.K(::showProgressState)
            .c0(::requestPage)
    }

    /**
     * Resetting pageIndex together with items restarts paging at offset 0.
     */
    private fun clearItems(){
        items.clear()
        pageIndex = 0
    }

    /**
     * Page size is 10 and pageIndex advances on every request: indexes 0, 1, 2 fetch offsets 0,
     * 10, 20.
     */
    private fun requestPage(_unit: Unit) =
        storage.fetchPage(10, pageIndex++ * 10)
            .z(f.c.m0.a.a())
            .i(::handleLoadError)
            .C(::emptyOnError)
            .j(::appendItems)
            .j(::cacheIds)
            .j(::emitItems)
            .j(::updateState)

    private fun discardResult(list: List<Synopsis>) {
    }

    override fun deleteSynopsis(synopsisUuid: String): y<Result<Unit>> {
        //Holt die serverseitige ID
        return idContainer.getSynopsisId("delete", synopsisUuid)
            .n(::deleteSynopsisRequest)
    }

    private fun deleteSynopsisRequest(remoteId: Int) =
        remoteSynopsisManager.deleteSynopsis(remoteId)

    override fun createSynopsis(startHour: Int, remainingTime: Long, breakTime: Long, description: String): y<String> =
        remoteSynopsisManager.createSynopsis2(startHour, remainingTime, breakTime, description)

    override fun fetchSynopsis(synopsisUuid: String, description: String): y<Synopsis> {
        return idContainer.getSynopsisId("edit", synopsisUuid)
            .n {
                editSynopsisRequest(description,it)
            }
    }

    private fun editSynopsisRequest(description: String, remoteId: Int) =
        remoteSynopsisManager.editSynopsis(remoteId,description)

    /**
     * ERROR when nothing is loaded yet, ERROR_PAGE when earlier pages are already in items.
     */
    private fun handleLoadError(e: Throwable) {
        if (items.size == 0) state.d(ListState(ListState.State.ERROR, e))
        else state.d(ListState(ListState.State.ERROR_PAGE, e))
    }

    /**
     * Logs and yields an empty page, so items stay unchanged.
     */
    private fun emptyOnError(it: Throwable): List<Synopsis> {
        o.a.a.d(it)
        return ArrayList()
    }

    private fun appendItems(list: List<Synopsis>) {
        items.addAll(list)
    }

    /**
     * Lets deleteSynopsis and fetchSynopsis resolve a uuid to its server id.
     */
    private fun cacheIds(list: List<Synopsis>) {
        list.forEach {
            idContainer.storeRemoteId(it.uuid, it.id)
        }
    }

    /**
     * Emits a copy, so later appends do not alter lists already emitted.
     */
    private fun emitItems(list: List<Synopsis>) {
        getSynopses().d(ArrayList(items))
    }

    private fun updateState(list: List<Synopsis>) {
        // With no items, EMPTY is set only if the state is not ERROR, so a failed first load stays
        // ERROR.
        if (items.size == 0 && state.t1()?.state != ListState.State.ERROR)
            state.d(ListState(ListState.State.EMPTY))
        else if (items.size != 0) state.d(ListState(ListState.State.DATA))
    }

    private fun showProgressState(it: Unit) {
        if (items.size == 0)
            state.d(ListState(ListState.State.PROGRESS))
        else
            state.d(ListState(ListState.State.PROGRESS_PAGE))
    }

    override fun dispose() {
        reloadSubject.d(Unit)
    }

    companion object
}
