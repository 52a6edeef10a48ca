/*
 * A SynopsisListSource whose pages come from the main screen's editorial fragments, and
 * SynopsisManager.createLocal wires it into the presenter.
 */
package biz.i20.campuzcore.ng.engine.manager.protobrain

import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.network.ProtobrainApiManager
import biz.i20.campuzcore.network.response.ListResponse
import biz.i20.campuzcore.util.extensions.unwrapResponse as throwErrorsIfExists
import io.reactivex.Single

/** Paginates the main screen's editorial synopses off the api. */
class EditorialSynopsisSource(private val apiManager: ProtobrainApiManager) : SynopsisListSource {

    /**
     * Limit and offset go straight to the api, and the response goes through unwrapResponse before
     * only its data list is emitted.
     */
    override fun fetchPage(limit: Int, offset: Int): Single<List<Synopsis>> =
            apiManager.getMainScreenEditorialFragments(limit, offset)
                    .throwErrorsIfExists()
                    .map(ListResponse<Synopsis>::data)
}
