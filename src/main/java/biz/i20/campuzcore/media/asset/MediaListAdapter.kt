/*
 * Turns database entity nodes into typed media rows for a RecyclerView. submitMedias makes a media
 * item from each node, sorts the items by type, maps each kind to its row class and wraps each row
 * in AssetItem. It then hands the list to FastAdapterDiffUtil, which diffs it against the
 * adapter's current items and applies the changes.
 */
package biz.i20.campuzcore.media.asset

import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import com.mikepenz.fastadapter.listeners.EventHook
import com.mikepenz.fastadapter.adapters.ItemAdapter
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.ui.adapter.BindableItem
import biz.i20.campuzcore.ui.screen.component.partials.list.BaseListAdapter
import biz.i20.campuzcore.asset.item.AudioAssetItem
import biz.i20.campuzcore.asset.item.DocumentItem
import biz.i20.campuzcore.asset.item.ImageAssetItem
import biz.i20.campuzcore.asset.item.VideoAssetItem
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.wrapper.gallery.GalleryAsset
import biz.i20.data.database.`object`.wrapper.media.AudioMedia
import biz.i20.data.database.`object`.wrapper.media.DocumentMedia
import biz.i20.data.database.`object`.wrapper.media.MediaItem
import biz.i20.data.database.`object`.wrapper.media.VideoMedia

class MediaListAdapter(
    list: RecyclerView,
    private val mediasAdapter: ItemAdapter<BindableItem<*, *>>,
    eventHooks: List<EventHook<out BindableItem<*, *>>>
) : BaseListAdapter(list, list, listOf(mediasAdapter), eventHooks) {

    fun submitMedias(data: List<EntityNode>) {
        // Nodes the factory turns into null are dropped before sorting.
        val medias = MediaItem.Factory
            .let { data.mapNotNull { node -> it.create(node) } }
            .sortedWith(MediaOrderComparator())

        // Every audio row gets this whole sorted audio list, not just its own item.
        val audios = medias.filterIsInstance<AudioMedia>()

        // Media of any kind other than these four maps to null and gets no row.
        medias.mapNotNull { item ->
            when (item) {
                is AudioMedia -> AudioAssetItem(item, audios)
                is VideoMedia -> VideoAssetItem(item)
                is DocumentMedia -> DocumentItem(item)
                is GalleryAsset -> ImageAssetItem(item)
                else -> null
            }
        }.map(::AssetItem).also { FastAdapterDiffUtil.set(mediasAdapter, it) }
    }

    private inner class MediaOrderComparator : Comparator<MediaItem<*>> {

        // o1 is ranked by MediaSection's type order, o2 by this adapter's
        override fun compare(o1: MediaItem<*>, o2: MediaItem<*>): Int {
            // indexOf gives -1 for a type absent from its list, so such an item ranks before every
            // listed type.
            return MediaSectionPart.getAllMediaTypes().indexOf(o1.type) - mediaTypes.indexOf(o2.type)
        }

    }

    companion object {
        /**
         * A type's position in this list is its rank on the o2 side. For example, "audio" is 0 and
         * "image" is 7.
         */
        val mediaTypes = listOf("audio", "assetAudio", "video",
            "assetVideo",
            "document", "assetGallery", "assetImage", "image")
    }
}
