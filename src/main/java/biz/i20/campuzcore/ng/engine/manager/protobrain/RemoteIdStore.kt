/*
 * Maps synopsis uuids to server ids; RemoteIdRegistry uses action only in its not-found error.
 */
package biz.i20.campuzcore.ng.engine.manager.protobrain

import io.reactivex.Single

interface RemoteIdStore {
    fun storeRemoteId(remoteSynopsisId: Int, uuid: String)

    fun findRemoteId(action: String, synopsisUuid: String): Single<Int>
}
