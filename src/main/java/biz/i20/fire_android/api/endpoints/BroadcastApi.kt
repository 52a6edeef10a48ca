/*
 * Reads broadcasts from the fire server: the one running now, or one by id.
 */
package biz.i20.fire_android.api.endpoints

import biz.i20.fire_android.activity.Act
import biz.i20.fire_android.network.response.ActResponse
import io.reactivex.Single

interface BroadcastApi {
    /**
     * The broadcast running now.
     */
    fun getActiveBroadcast(): Single<Act>

    fun getBroadcastItem(broadcastId: Int): Single<ActResponse>
}
