/*
 * Sends each broadcast call through the fire API client; a broadcast item is the expanded act.
 */
package biz.i20.fire_android.api.endpoints

import biz.i20.fire_android.api.BaseRepository

class BroadcastApiImpl : BaseRepository(), BroadcastApi {
    override fun getActiveBroadcast() = fireApiRequest { api -> api.getActiveBroadcast() }

    override fun getBroadcastItem(broadcastId: Int) =
        fireApiRequest { api -> api.getExpandedAct(broadcastId) }
}
