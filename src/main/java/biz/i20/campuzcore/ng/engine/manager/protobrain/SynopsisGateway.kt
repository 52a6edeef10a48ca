/*
 * Synopsis operations keyed by uuid: deletion reports success or failure as a Result value, and
 * fetchSynopsis also takes an action label.
 */
package biz.i20.campuzcore.ng.engine.manager.protobrain

import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.fire_android.result.Result
import io.reactivex.Single

interface SynopsisGateway {
    fun deleteSynopsis(uuid: String): Single<Result<Unit>>

    fun createSynopsis(streamId: Int, synopsisStartTime: Long, synopsisLength: Long, description: String): Single<String>

    fun fetchSynopsis(action: String, synopsisUuid: String): Single<Synopsis>
}
