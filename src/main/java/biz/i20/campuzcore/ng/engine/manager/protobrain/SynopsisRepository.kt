/*
 * Wraps ProtobrainApiManager fragment calls that create, delete and edit synopses. Creation uses a
 * uuid made on the client, while deletion and editing take the numeric server id.
 */
package biz.i20.campuzcore.ng.engine.manager.protobrain

import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.network.ProtobrainApiManager
import biz.i20.campuzcore.util.extensions.unwrapResponse as throwErrorsIfExists
import biz.i20.fire_android.result.Result
import io.reactivex.Single
import java.util.UUID

class SynopsisRepository(private val apiManager: ProtobrainApiManager) {

    /**
     * Each call makes a new random uuid on the client and sends it with the request, then emits it
     * once unwrapResponse lets the response through.
     */
    fun createSynopsis(streamId: Int, synopsisStartTime: Long, synopsisLength: Long, description: String): Single<String> = UUID.randomUUID().toString().let { uuid ->
        apiManager.createFragment(uuid, streamId, synopsisStartTime, synopsisLength, null, description).throwErrorsIfExists().map { uuid }
    }

    /**
     * Failures never reach onError here; they come back as Result.error values.
     */
    fun deleteSynopsis(synopsisId: Int): Single<Result<Unit>> =
            apiManager.deleteFragment(synopsisId).map { Result.success(Unit) }.onErrorReturn { Result.failure(it)}

    fun updateDescription(synopsisId: Int, description: String): Single<Synopsis> =
            apiManager.editFragment(synopsisId, null, description)
}
