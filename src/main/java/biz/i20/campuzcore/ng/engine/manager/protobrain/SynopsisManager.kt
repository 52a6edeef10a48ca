/*
 * Contract for a synopsis list that also carries the SynopsisGateway operations, with a ListState
 * stream, a list stream, refresh and dispose. The two factories differ only in which
 * SynopsisListSource feeds the presenter.
 */
package biz.i20.campuzcore.ng.engine.manager.protobrain

import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.network.ProtobrainApiManager
import io.reactivex.Observable

/**
 * The presenter for a synopsis list.
 */
interface SynopsisManager : SynopsisGateway {

    val state: Observable<ListState>

    fun getSynopses(): Observable<List<Synopsis>>

    fun refresh()

    fun dispose()

    /** Builds synopsis managers. */
    companion object Companion {

        // One ProtobrainApiManager instance feeds both the repository and the source, and every
        // manager shares the single RemoteIdRegistry object.
        fun createLocal(): SynopsisManager {
            val apiManager = ProtobrainApiManager.getCurrent()
            return SynopsisListPresenter(
                    SynopsisRepository(apiManager),
                    EditorialSynopsisSource(apiManager),
                    RemoteIdRegistry)
        }


        fun createRemote(): SynopsisManager {
            val apiManager = ProtobrainApiManager.getCurrent()
            return SynopsisListPresenter(
                    SynopsisRepository(apiManager),
                    MySynopsisSource(apiManager),
                    RemoteIdRegistry)
        }
    }
}
