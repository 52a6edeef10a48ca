/*
 * Plays a video from a URL in a WebView-based YouTube player. createView wraps the layout's web
 * view in a YoutubePlayerView. onBindView chooses the video entity: the page entity itself if it
 * has a videoUrl key, otherwise its first child of type video or assetVideo if that child has one.
 * When neither has the key, an error message is shown.
 */
package biz.i20.campuzcore.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.common.paging.player.api.PlayerApi
import biz.i20.campuzcore.common.paging.player.api.YoutubePlayerView
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode

class YoutubeVideoComponent(obj: DataObject<*, *>, parent: BaseComponent?) : BaseEntityPage(obj, parent) {

    /**
     * Assigned in createView, which must run before onBindView calls loadVideoUrl.
     */
    private lateinit var player: PlayerApi

    override fun createView(ctx: Context, group: ViewGroup?): View {
        val view = LayoutInflater.from(ctx).inflate(R.layout.component_video, group, false)
        val youtubeView = view.findViewById<WebView>(R.id.youtube_view)
        this.player = YoutubePlayerView(youtubeView)
        return view
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        val videoEntity = entity
        // Only the first matching child is checked; a later child that has videoUrl is never used.
        val video = entity.takeIf { it.hasKey("videoUrl") }
                ?: videoEntity.getChildrenOfTypes("video", "assetVideo")
                        .getOrNull(0)
                        ?.takeIf { it.hasKey("videoUrl") }
        if (null == video) {
            showError(R.string.unable_to_play_video)
        } else {
            loadVideoUrl(video)
        }
    }

    private fun loadVideoUrl(video: EntityNode) {
        player.loadVideo(video.getString("videoUrl"))
    }

}
