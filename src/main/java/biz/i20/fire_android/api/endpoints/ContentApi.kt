package biz.i20.fire_android.api.endpoints

import biz.i20.fire_android.activity.FireBundle
import biz.i20.fire_android.activity.StreamFile
import biz.i20.fire_android.feed.FeedResponse
import io.reactivex.Single

/**
 * Content of the fire server: stream files, playlist feeds and acts imported from a link.
 */
interface ContentApi {
    fun getStreamFile(streamId: Int): Single<StreamFile>

    fun getBroadcastSummary(playlistId: Int, limit: Int, offset: Int): Single<FeedResponse>

    /**
     * The playlist addressed by its url instead of its id.
     */
    fun getBroadcastSummaryByCode(playlistUrl: String, limit: Int, offset: Int): Single<FeedResponse>

    /**
     * Imports the act behind a video link and returns it with its bundle.
     */
    fun getUrlMetadata(url: String): Single<FireBundle>
}
