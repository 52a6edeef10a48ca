/*
 * A SynopsisListSource that pages the current user's synopses and is used by createRemote. Each
 * page passes limit and offset to getMySynopsesList, runs unwrapResponse and emits the response's
 * data.
 */
package biz.i20.campuzcore.ng.engine.manager.protobrain

import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.network.ProtobrainApiManager
import biz.i20.campuzcore.util.extensions.unwrapResponse as throwErrorsIfExists
import io.reactivex.Single

class MySynopsisSource(private val apiManager: ProtobrainApiManager) : SynopsisListSource {

    override fun fetchPage(limit: Int, offset: Int): Single<List<Synopsis>> =
            apiManager.getMySynopsesList(limit, offset)
                    .throwErrorsIfExists()
                    .map { it.data }
}
