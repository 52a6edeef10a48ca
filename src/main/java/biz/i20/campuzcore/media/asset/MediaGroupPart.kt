/*
 * Builds a media list for a component from the data store's entities of the chosen types. The
 * query runs once, at construction, and every method reuses its result. hasContent reports whether
 * anything was found, onBind may hand the audio to the player, and buildItems turns each entity
 * into a row view. Rows are sorted by a fixed type order and then built by AssetMediaFactory
 * according to their media kind.
 */
package biz.i20.campuzcore.media.asset

import android.content.Context
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.asset.item.AssetMediaFactory
import biz.i20.campuzcore.paging.inflaterFrom
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.list.ListContainer
import biz.i20.data.database.entity.wrapper.gallery.GalleryAsset
import biz.i20.data.database.`object`.wrapper.media.AudioMedia
import biz.i20.data.database.`object`.wrapper.media.DocumentMedia
import biz.i20.data.database.`object`.wrapper.media.MediaItem
import biz.i20.data.database.`object`.wrapper.media.VideoMedia

class MediaGroupPart(
    parent : BaseObjectComponent,
    mediaTypes : List<String> = listOf("audio", "video", "assetGallery")
) : ListContainer(parent) {

    /**
     * The query runs during construction, and hasContent, onBind and buildItems all read this same
     * value.
     */
    private val entities = dataStore.findAllOfTypes(*mediaTypes.toTypedArray())

    override fun hasContent(): Boolean {
        return entities.isNotEmpty()
    }

    override fun onBind(v: View) {
        super.onBind(v)

        // When the flag is on for this data store, every bind hands all audio entities to the
        // activity's player.
        if (FeatureFlags.isEnabledFor(dataStore, "enableAudioAutoPlay")) {
            // filterIsInstance keeps only AudioMedia, so entities that give no item or another
            // kind of item are dropped.
            val audios = entities.map { MediaItem.create(it) }
                .filterIsInstance<AudioMedia>()

                parentComponent
            .activity
            .showAudios(audios)
        }
    }

    override fun buildItems(ctx: Context, parent: ViewGroup): List<View> {
        val inflater = ctx.inflaterFrom()
        // Entities that MediaItem.create cannot wrap are dropped. The rest are ordered by
        // AssetOrderComparator before any view is built.
        val media = entities.mapNotNull { MediaItem.create(it) }
            .sortedWith(AssetOrderComparator())

        // Each audio row is created with the whole list of this part's audio items, not only its
        // own.
        val audios = media.filterIsInstance<AudioMedia>()

        //Convert the items to View
        return media.map {
            // Items of any other kind give null, and filterNotNull removes them, so the result can
            // be shorter than media.
            when (it) {
                is AudioMedia -> AssetMediaFactory.createAudioView(it, audios, inflater, parent)
                is VideoMedia -> AssetMediaFactory.createVideoView(it, inflater, parent)
                is DocumentMedia -> {
                    AssetMediaFactory.createDocumentView(parentComponent,
                        it, inflater, parent)
                }
                is GalleryAsset -> AssetMediaFactory.createAssetView(parentComponent, it, inflater, parent)
                else -> null
            }
        }.filterNotNull()
    }

    /**
     * Orders items by where their type sits in getMediaTypes. For example, "audio" (0) comes
     * before "video" (2), which comes before "assetGallery" (5). A type not in the list gets -1,
     * so it sorts ahead of all others. sortedWith is stable, so items of the same type keep their
     * store order.
     */
    private inner class AssetOrderComparator : Comparator<MediaItem<*>> {

        override fun compare(o1: MediaItem<*>, o2: MediaItem<*>): Int {
            val o1Index = getMediaTypes().indexOf(o1.type)
            val o2Index = getMediaTypes().indexOf(o2.type)
            return o1Index - o2Index
        }
    }


    companion object {

        /**
         * This list sets the sort order only. The constructor's mediaTypes decide which entities
         * are loaded.
         */
        private val defaultMediaTypes = listOf(
            "audio",
            "assetAudio",
            "video",
            "assetVideo",
            "document",
            "assetGallery",
            "assetImage",
            "image"
        )

        fun getMediaTypes() : List<String> {
            return defaultMediaTypes
        }

    }

}
