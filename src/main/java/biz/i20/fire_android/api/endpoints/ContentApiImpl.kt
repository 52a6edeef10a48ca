/*
 * Fills ContentApi through the fire API client, passing the limit and offset unchanged and null or
 * empty values for the playlist calls' other parameters.
 */
package biz.i20.fire_android.api.endpoints

import app.util.CommonUtils
import biz.i20.fire_android.api.BaseRepository
import biz.i20.fire_android.app.FireApp
import biz.i20.fire_android.model.ImportActRequest

class ContentApiImpl : BaseRepository(), ContentApi {
    override fun getStreamFile(streamId: Int) = fireApiRequest { api -> api.getStreamFile(streamId) }

    override fun getBroadcastSummary(playlistId: Int, limit: Int, offset: Int) =
        fireApiRequest { api -> api.getPlaylistItems(playlistId, limit, offset, null, null, null) }

    /**
     * The by-url call passes empty lists where the by-id call passes nulls.
     */
    override fun getBroadcastSummaryByCode(playlistUrl: String, limit: Int, offset: Int) =
        fireApiRequest { api -> api.getPlaylistByUrl(playlistUrl, limit, offset, null, emptyList(), emptyList()) }

    /**
     * The import request pairs the link with the Android id that CommonUtils reads from the
     * application context.
     */
    override fun getUrlMetadata(url: String) = fireApiRequest { api ->
        api.importAct(ImportActRequest(url, CommonUtils.getAndroidId(FireApp.application.getAppContext())))
    }
}
