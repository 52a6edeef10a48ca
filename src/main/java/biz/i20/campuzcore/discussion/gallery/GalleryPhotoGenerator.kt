/*
 * Supplies gallery entries by merging locally stored entities with the gallery's remote media
 * endpoint. Each page from the combined generator is related to the gallery entity, and then the
 * gallery entity is updated, before subscribers receive it.
 */
package biz.i20.campuzcore.discussion.gallery

import biz.i20.campuzcore.collection.merge.CombinedEntityGenerator
import biz.i20.campuzcore.collection.merge.EntityGenerator
import biz.i20.campuzcore.collection.merge.LocalGenerator
import biz.i20.campuzcore.collection.merge.RemoteGenerator
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.wrapper.gallery.GalleryAsset
import io.reactivex.Observable

class GalleryPhotoGenerator(private val parent: GalleryComponent) : EntityGenerator {

    /**
     * Built at construction from the parent's root node, separate from the component's own lazily
     * built gallery.
     */
    private val gallery = GalleryAsset(parent.dataObject.rootNode())

    private val generator: CombinedEntityGenerator

    init {
        generator = createInnerGenerator()
    }


    private fun createInnerGenerator(): CombinedEntityGenerator {


        val local = LocalGenerator(parent.dataObject)

        val aid = gallery.assetId

        // Only galleries that already exist on the server have remote media
        val remote = if (aid > 0) {
            RemoteGenerator("assets/$aid/media", parent.modelThread)
        } else {
            null
        }


        return CombinedEntityGenerator(local, remote, parent.modelThread)
    }

    override fun hasNextPage(): Boolean {
        return generator.hasNextPage()
    }

    /**
     * Both side effects run on each emitted page, in order: first relate every entity, then update
     * the gallery entity.
     */
    override fun loadPage(params: Unit): Observable<List<EntityNode>> {
        return generator.loadPage(params)
            .doOnNext { relateImagesWithGallery(it) }
            .doOnNext { refreshGallery(it) }
    }

    private fun refreshGallery(it: List<EntityNode>) {
        parent.dataObject.entity.update()
    }

    private fun relateImagesWithGallery(list: List<EntityNode>) {
        list.forEach {
            it.relateTo(gallery.entity)
        }
    }

}
