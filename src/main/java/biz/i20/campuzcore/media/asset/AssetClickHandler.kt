/*
 * Opens a viewer when a row in a media list is tapped, and picks the viewer from the kind of asset
 * the row wraps. FastAdapter calls onBind to find which view of a row takes clicks. It then calls
 * onClick with the tapped item, and onClick branches on the type of that item's model. For audio
 * it reads the owning MediaSectionPart's current entities, so that part must already hold its data
 * when a row is tapped.
 */
package biz.i20.campuzcore.media.asset

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.asset.item.AudioAssetItem
import biz.i20.campuzcore.asset.item.DocumentItem
import biz.i20.campuzcore.asset.item.ImageAssetItem
import biz.i20.campuzcore.asset.item.VideoAssetItem
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.listitem.media.AssetMediaItem
import biz.i20.campuzcore.stream.showInActivity
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.campuzcore.util.openContent
import biz.i20.data.database.`object`.wrapper.media.AudioMedia
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.listeners.ClickEventHook

class AssetClickHandler(
    private val activity: AppCompatActivity,
    private val mediasPartModule: MediaSectionPart
) : ClickEventHook<AssetItem>() {

    /**
     * Only rows held by an AssetViewHolder get the hook, attached to their whole item view. Any
     * other holder returns null and is not hooked.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder): View? {
        return (viewHolder as? AssetViewHolder)?.itemView
    }

    override fun onClick(
        v: View,
        position: Int,
        fastAdapter: FastAdapter<AssetItem>,
        item: AssetItem
    ) {
        val asset = item.model

        // A model of any other type falls through, and the tap does nothing.
        when (asset) {

            is ImageAssetItem -> {
                val description = asset.subtitle.toString()
                // The asset's subtitle text becomes the action's description, and "content" is
                // passed as the last argument.
                val action = ActionFactory.entityAction(
                    asset.asset.entity,
                    description,
                    "content"
                )

                action.showInActivity(activity)
            }

            is AudioAssetItem -> {
                // The player receives every audio entity of the section, not just the clicked one.
                // The clicked asset's id is passed alongside.
                val audioTypes = listOf("assetAudio", "audio")
                // The result keeps the section's order. For example, a section holding video,
                // audio and assetAudio entities gives a list of two AudioMedia.
                val audios = mediasPartModule.getEntities().filter {
                    it.type in audioTypes
                }.map { AudioMedia(it) }

                activity.let { activity ->
                    if (activity is ScreenActivity) {
                        activity.showAudios(audios, asset.asset.id)
                    }
                }
            }

            is DocumentItem -> {
                // Documents are shown through an AssetMediaItem built from the asset, not through
                // an entity action.
                val action = AssetMediaItem.create(asset.asset)
                action.showInActivity(activity)
            }

            is VideoAssetItem -> {
                // Videos open straight from the asset, with the activity as context.
                asset.asset.openContent(activity)
            }
        }

    }
}
