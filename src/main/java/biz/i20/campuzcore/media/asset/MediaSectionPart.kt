/*
 * Shows a parent entity's media children in a RecyclerView list and, when the flag is on, passes
 * their audio to the screen's player. Callers give a parent entity and type names to one of the
 * attach or bind methods. Each of these fetches the matching entities and goes through
 * updateEntities, which stores them, sends them to the adapter and may start audio. buildItems
 * creates the recycler and adapter, plus a click handler that reads this part's entities back on
 * every tap.
 */
package biz.i20.campuzcore.media.asset

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.features.content.components.parts.partials.BaseListHolder
import biz.i20.campuzcore.features.content.components.parts.partials.ListPart
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.media.AudioMedia
import biz.i20.data.database.`object`.wrapper.media.MediaItem
import com.mikepenz.fastadapter.adapters.ItemAdapter
import biz.i20.campuzcore.ui.adapter.BindableItem

class MediaSectionPart(private val activity: AppCompatActivity) : ListPart<List<EntityNode>>() {

    companion object {

        /**
         * Returned by defaultMode.
         */
        private val defaultMediaTypes = listOf(
            "audio",
            "video",
            "assetGallery"
        )

        /**
         * Returned by getAllMediaTypes. It holds the same entries, in the same order, as
         * MediaGroupPart.getMediaTypes.
         */
        private val allMediaTypes = listOf(
            "audio",
            "assetAudio",
            "video",
            "assetVideo",
            "document",
            "assetGallery",
            "assetImage",
            "image"
        )


        /**
         * Returns whatever entity.findAllOfTypes finds for the listed types, spread as varargs. An
         * empty list passes no types at all.
         */
        fun buildEntities(entity: EntityNode, mediaTypes: List<String>) : List<EntityNode> {
            return entity.findAllOfTypes(
                *mediaTypes.toTypedArray()
            )
        }

        fun getAllMediaTypes() : List<String> {
            return allMediaTypes
        }

        /**
         * The media types a section shows unless told otherwise.
         */
        fun defaultMode(): List<String> = defaultMediaTypes

    }

    override fun buildItems(ctx: Context, group: ViewGroup): MediaListAdapter {



        val view = BaseListHolder.createRecycler(ctx)
        val itemAdapter = ItemAdapter<BindableItem<*, *>>()

        // The handler keeps a reference to this part and calls getEntities on each audio tap, so
        // it sees whatever was last set.
        val clickHandler = AssetClickHandler(activity, this)
        return MediaListAdapter(view, itemAdapter, listOf(clickHandler))
    }

    override fun hasData(data : List<EntityNode>) : Boolean {
        return data.isNotEmpty()
    }

    fun attachMediaTypeList(parentEntity : EntityNode, mediaTypes : List<String>){
        this.updateEntities(buildEntities(parentEntity, mediaTypes))
    }

    fun attachMediaTypes(parentEntity : EntityNode, vararg mediaTypes: String){
        attachMediaTypeList(parentEntity, mediaTypes.toList())
    }

    fun bind(parentEntity: EntityNode, mediaTypes: List<String>) = attachMediaTypeList(parentEntity, mediaTypes)

    /**
     * The data is stored first and then pushed to the adapter. When getDataStore returns null,
     * only the stored list changes.
     */
    override fun updateEntities(data: List<EntityNode>) {
        super.setEntities(data)

        getDataStore<MediaListAdapter>()?.submitMedias(data)

        // Unlike MediaGroupPart, the flag is checked without a data store. Each update hands the
        // player the new audio list, and nothing happens outside a ScreenActivity.
        if (FeatureFlags.isEnabled("enableAudioAutoPlay")) {
            val audios = data.map { MediaItem.create(it) }
                .filterIsInstance<AudioMedia>()

            (activity as? ScreenActivity)?.showAudios(audios)
        }
    }

}
