/*
 * Builds one row view per media kind, all from the item_asset_media layout. Each method inflates
 * the row, wraps the media in the matching AssetItem subclass and binds it at once. It then sets a
 * click listener that forwards to that item's onClick. Documents and gallery assets get their
 * Activity from the given component, while audio and video take ScreenNavigator's top screen. The
 * returned view is not attached, so the caller adds it to its container.
 */
package biz.i20.campuzcore.asset.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.listitem.media.AssetMediaItem
import biz.i20.campuzcore.navigation2.ScreenNavigator
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.data.database.entity.wrapper.gallery.GalleryAsset
import biz.i20.data.database.`object`.wrapper.media.AudioMedia
import biz.i20.data.database.`object`.wrapper.media.DocumentMedia
import biz.i20.data.database.`object`.wrapper.media.VideoMedia

object AssetMediaFactory {

    private fun onAssetClick(mediaVm: ImageAssetItem, component: BaseComponent, view: View) {
        mediaVm.onClick(component.activity)
    }

    private fun onAudioClick(mediaVm: AudioAssetItem, view: View) {
        // The !! throws a NullPointerException if no screen is on top when the row is clicked, so
        // the audio item is never reached.
        mediaVm.onClick(ScreenNavigator.topScreen()!!)
    }

    private fun onVideoClick(mediaVm: VideoAssetItem, view: View) {
        mediaVm.onClick(ScreenNavigator.topScreen()!!)
    }

    private fun onDocumentClick(mediaVm: DocumentItem, component: BaseComponent, view: View) {
        mediaVm.onClick(component.activity)
    }

    fun createDocumentView(
        component: BaseComponent,
        doc: DocumentMedia,
        inflater: LayoutInflater,
        container: ViewGroup
    ): View {
        // attachToRoot is false, so the container only supplies layout parameters and the caller
        // must add the returned view itself.
        val view = inflater.inflate(R.layout.item_asset_media, container, false)
        // This lambda becomes DocumentItem's click action: it builds an AssetMediaItem from the
        // clicked document and shows it in this component.
        val documentItem = DocumentItem(doc) {
            AssetMediaItem.create(it).showInComponent(component)
        }.apply { bindView(view) }
        view.setOnClickListener { v ->
            onDocumentClick(documentItem, component, v)
        }
        return view
    }

    fun createAssetView(
        component: BaseComponent,
        asset: GalleryAsset,
        inflater: LayoutInflater,
        container: ViewGroup
    ): View {
        val view = inflater.inflate(R.layout.item_asset_media, container, false)
        val imageItem = ImageAssetItem(asset).apply { bindView(view) }
        view.setOnClickListener { v ->
            onAssetClick(imageItem, component, v)
        }
        return view
    }

    fun createAudioView(
        audio: AudioMedia,
        allAudios: List<AudioMedia>,
        inflater: LayoutInflater,
        container: ViewGroup
    ): View {
        val view = inflater.inflate(R.layout.item_asset_media, container, false)
        // allAudios is stored with the item so that a click passes the whole list together with
        // this audio's id.
        val audioItem = AudioAssetItem(audio, allAudios).apply { bindView(view) }
        view.setOnClickListener { v ->
            onAudioClick(audioItem, v)
        }
        return view
    }

    fun createVideoView(
        video: VideoMedia,
        inflater: LayoutInflater,
        container: ViewGroup
    ): View {
        val view = inflater.inflate(R.layout.item_asset_media, container, false)
        val videoItem = VideoAssetItem(video).apply { bindView(view) }
        view.setOnClickListener { v ->
            onVideoClick(videoItem, v)
        }
        return view
    }

}
