/*
 * Shows a gallery's photos as a four-column staggered grid grouped by date, with an optional add
 * button among the filter actions. The companion's create builds the EntityQuery that carries the
 * gallery entity, its media entities and an optional add-button override. Tapping add runs the
 * image pick flow, then hands the picked files to an upload process from AssetQueue. Each uploaded
 * asset's entity is appended to the data object and the model is refreshed. When the whole batch
 * completes, the progress bar is hidden, a message is shown and the process is disposed.
 */
package biz.i20.campuzcore.discussion.gallery

import timber.log.Timber
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.alert.error.reportError
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.feature.social.community.channel.feed.composer.upload.AssetLoadProcessVm
import biz.i20.campuzcore.asset.upload.AssetQueue
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.component.factory.FullComponentFactory
import biz.i20.campuzcore.component.factory.SimpleComponentFactory
import biz.i20.campuzcore.schedule.section.EntityGroup
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.exhibit.options.model.ActionItem
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.campuzcore.util.imagepick.ImageFilesResult
import biz.i20.campuzcore.util.imagepick.ImagePickDialogs
import biz.i20.campuzcore.util.imagepick.ImagePickFlow
import biz.i20.campuzcore.util.imagepicker.ImageActionHandler
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.sort.SortBuilders
import biz.i20.data.database.entity.wrapper.gallery.GalleryAsset
import biz.i20.data.database.`object`.wrapper.media.ImageMedia
import io.reactivex.android.schedulers.AndroidSchedulers

class GalleryComponent(obj: EntityQuery, parent: BaseComponent) :
    EntityListComponent(obj, parent) {

    companion object Factory {


        /**
         * Passing null for showAddButton stores no usable override, so shouldShowAddButton falls
         * back to the gallery's feature flag.
         */
        fun create(gallery: GalleryAsset, showAddButton: Boolean?): EntityQuery {

            val query = EntityQuery()
            query.type = "GALLERY_PHOTO_LIST_COMPONENT"
            query.entity = gallery.entity
            query.addEntities(gallery.mediaItems.map {
                it.entity
            })

            query.putValue("PARAM_OVERRIDE_SHOW_ADD_BUTTON", showAddButton)

            return query
        }
    }

    /**
     * Wraps the root node once, on first use; the upload queue, the sort-mode check and the
     * add-button check all share this instance.
     */
    private val galleryLazy by lazy {
        GalleryAsset(obj.rootNode())
    }


    private fun onAddPhotoClick() {
        val dialog = ImagePickDialogs.createDialog()
        val actionHandler = ImageActionHandler.createPlain(activity)

        val imagePicker = ImagePickFlow(activity)


        // The map casts the pick result to ImageFilesResult; a result of another type throws
        // inside map and reaches the error callback instead of startAssetLoad.
        val request = imagePicker.pickImage(
            dialog,
            actionHandler
        ).observeOn(AndroidSchedulers.mainThread())
            .map { it as ImageFilesResult }
            .subscribe({
                startAssetLoad(it)
            }, {
                logAndShowError(it)
            })

        track(request)
    }

    private fun logAndShowError(it: Throwable) {
        Timber.e(it)
        showError(it)
    }

    private fun showError(it: Throwable) {
        reportError(it)
    }

    /**
     * The asset is force-unwrapped, so a loaded event without an asset throws here; the entity is
     * added to dataObject so refreshModel shows the new photo in the grid.
     */
    private fun onImageLoaded(it: AssetLoadProcessVm<ImageMedia>) {
        val entity = it.asset!!.entity
        dataObject.addEntity(entity)
        refreshModel()
    }

    private fun showAllImagesUploaded() {
        showMessageRes(StringRes.all_images_are_uploaded)
    }

    private fun startAssetLoad(result: ImageFilesResult) {
        ViewHelper.showContentProgressBar()
        // The progress bar shown above is hidden only in the completion listener below.
        val process = AssetQueue.queue(galleryLazy)

        process.addOnAssetLoadedListener(::onImageLoaded)
        process.addOnLoadErrorListener { _, throwable ->
            showError(throwable)
        }
        process.addOnLoadCompletedListener {
            ViewHelper.hideContentProgressBar()
            showAllImagesUploaded()

            // The process is disposed only after the whole batch finishes, so its listeners stay
            // registered until then.
            process.dispose()
        }


        // All three listeners are attached before loading starts, so events from the first file
        // are delivered.
        process.startAssetLoad(result.files)

    }

    private fun shouldShowAddButton(): Boolean {
        // Reads the value stored by Factory.create under the same key; a stored true or false wins
        // over the gallery flag.
        val overrideValue = dataObject.getBooleanOrNull("PARAM_OVERRIDE_SHOW_ADD_BUTTON")

        // Without an explicit override, the gallery's permission decides
        return overrideValue ?: galleryLazy.entity.let {
            FeatureFlags.checkFlag(
                it, "canAddImageToGallery"
            )
        }

    }

    /**
     * Every tap opens the photos action for the tapped entity together with all entities in the
     * model, and the method always reports the item as selectable.
     */
    override fun isSelectable(listItem: ListItem): Boolean {

        val action = ActionFactory.shared.photosAction(
            listItem.entity,
            modelFlow.getEntities()
        )

        launchPick(action)
        return true
    }


    override fun createModelFlow(): CollectionModel {
        val model =
            CollectionDataModel.FACTORY.createDefault(this, generator = GalleryPhotoGenerator(this))

        // Only DATE galleries get a date sorter; every other sort mode keeps the model's default
        // order.
        if (galleryLazy.sortMode == GalleryAsset.SortMode.DATE) {
            model.addSorter(SortBuilders.byDate())
        }

        return model

    }

    override fun createSyncFilters(): List<ActionItem> {


        val list = super.createSyncFilters()
        // The add action is appended after the inherited filters, e.g. base [a, b] becomes [a, b,
        // add]; when hidden, listOfNotNull drops the null and the list is unchanged.
        val addAction = if (shouldShowAddButton()) {
            ActionItem.create(DrawableRes.ic_plus, ::onAddPhotoClick)

        } else {
            null
        }

        return list + listOfNotNull(addAction)
    }

    override fun createComponent(itemObj: EntityQuery): ListItem {
        // Media entries get the simple item layout, everything else the full one
        val fac = when (itemObj.rootNode().type) {
            "image", "video",
            "assetImage", "assetVideo" -> SimpleComponentFactory()
            else -> FullComponentFactory()
        }

        return fac.createComponent(itemObj, this)
    }

    override fun createLayoutManager(ctx: Context): RecyclerView.LayoutManager {
        // The grid has four spans and scrolls vertically.
        return StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun groupEntities(data: List<EntityNode>): List<EntityGroup> {
        // Groups the loaded entities by date, with the activity passed to DateGrouper as its
        // context.
        return DateGrouper(activity).group(data)
    }
}
