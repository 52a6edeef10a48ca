/*
 * Inflates a layout holding a PlayerView and, on binding, starts the entity's "uri" through an
 * ExoPlayerDelegate, or passes the entity id to onError when the uri is blank. The delegate is
 * stopped in onStop and released in onDestroy, so playback follows the component's lifecycle.
 */
package biz.i20.campuzcore.player.playback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.player.ExoPlayerDelegate
import app.player.request.UriSource
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.data.database.entity.DataObject
import com.google.android.exoplayer2.ui.PlayerView

/**
 * Plays the video of the entity it is given; calls [onError] with the entity's id when the entity has no video
 * to play.
 */
class PlaybackFragment(
    dataObject: DataObject<*, *>,
    parent: BaseComponent?,
    private val onError: (String) -> Unit
) : BaseObjectComponent(dataObject, parent) {

    val player = ExoPlayerDelegate()

    override fun createView(ctx: Context, group: ViewGroup?): View =
        LayoutInflater.from(ctx).inflate(R.layout.component_playback, group, false)

    override fun onBindView(v: View) {
        super.onBindView(v)
        val uri = componentObject.entity.getString("uri")
        // Returning here means no source is given to the player for this bind.
        if (uri.isBlank()) {
            onError(componentObject.entity.id.toString())
            return
        }
        player.play(UriSource.create(uri, ""), v.findViewById<PlayerView>(R.id.video), null)
        player.resumePlayback()
    }

    override fun onStop() {
        super.onStop()
        player.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }
}
