package biz.i20.campuzcore.ng.engine.manager.protobrain

import io.reactivex.Single
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the server-assigned numeric id of each synopsis, keyed by the
 * synopsis uuid.
 */
object RemoteIdRegistry : RemoteIdStore {
    private val remoteIds: MutableMap<String, Int> = ConcurrentHashMap()

    /** @param uuid the synopsis's uuid. */
    override fun storeRemoteId(remoteSynopsisId: Int, uuid: String) {
        // A repeated uuid overwrites the id stored before.
        remoteIds[uuid] = remoteSynopsisId
    }

    /**
     * An unknown uuid fails the Single with IllegalArgumentException instead of emitting null;
     * action only labels the message.
     */
    override fun findRemoteId(action: String, synopsisUuid: String): Single<Int> =
            remoteIds[synopsisUuid]?.let { Single.just(it) }
                    ?: Single.error(IllegalArgumentException("Cannot $action: Could not find synopsis id for synopsis uuid $synopsisUuid!"))
}
