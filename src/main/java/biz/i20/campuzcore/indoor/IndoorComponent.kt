/*
 * Shows a zoomable floor-plan image on which each place of the current room is drawn as a
 * clickable polygon. Entities passed to proceedDataFlowChain become a RoomSelection on the main
 * thread, which sets the room, its floor image and whether the room switcher is shown. When Glide
 * delivers the bitmap and the image view reports it ready, filterRoom builds polygons from the
 * room's places, narrowed by any search query, and focuses the start place once. The binding is
 * set in createView and read by every load and click callback, so those callbacks rely on
 * createView having run first.
 */
package biz.i20.campuzcore.indoor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.ComponentIndoorBinding
import biz.i20.campuzcore.dialog.SelectRoomDialogFragment
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.comments.compose.BaseListPresenter
import biz.i20.campuzcore.location.Location
import biz.i20.campuzcore.ng.model.view.Polygon
import biz.i20.campuzcore.ui.widget.polygonal.PolygonableEntity
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.campuzcore.util.loadImage
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.wrapper.attachment.Attachment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import app.access.EntityRepository
import geomap.feature.search.SearchPresenter
import app.view.setVisibleOrGone
import ui.viewext.FabHelper

class IndoorComponent(
    obj: DataObject<*, *>,
    parent: BaseComponent
) : BaseListPresenter(obj, parent) {

    private lateinit var binding: ComponentIndoorBinding

    /**
     * The presenter exists only when the component object's "enableSearch" flag is set; when it is
     * null, no query filtering ever happens.
     */
    private val searchView = if (obj.getBooleanOr("enableSearch")) {
        SearchPresenter(false)
    } else null

    /**
     * A placeholder with no rooms and an empty room, used until onRoomsLoaded replaces it.
     */
    private var roomSelection = RoomSelection(emptyList(), IndoorRoom(), null)
    /**
     * This is the same instance as the placeholder's initialRoom, and changeRoom compares by
     * identity, so the first real selection always gets applied.
     */
    private var currentRoom = roomSelection.initialRoom

    // The place that gets focused if we find it while loading
    private var startRoom: Location? = EntityRepository
        .findEntity(
            "place",
            `componentObject`.getInt("startPlaceId")
        )?.let(::Location)

    override fun proceedDataFlowChain(entities: List<EntityNode>): Completable {
        // The work moves to the main thread because onRoomsLoaded touches views, and the entities
        // are then dropped so that only completion is signalled.
        return Single.just(entities)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(::onRoomsLoaded)
            .ignoreElement()
    }

    private fun onRoomsLoaded(entities: List<EntityNode>) {
        roomSelection = IndoorModelInitializer(`dataObject`).init(entities)
        // The room switcher only makes sense when there are at least two rooms to choose between.
        val visible = roomSelection.rooms.size > 1
        binding.componentIndoorChangeRoom.setVisibleOrGone(visible)
        changeRoom(roomSelection.initialRoom)
        // A room without an entity makes changeRoom load no image, so the selection's floor image
        // is used instead; a room with an entity but no image gets neither.
        if (currentRoom.entity == null) roomSelection.floorImage?.let(::loadFloorImage)
    }

    override fun isSubscribed(): Boolean {
        return false
    }

    override fun createView(ctx: Context, root: ViewGroup?): View {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(ctx),
            R.layout.component_indoor,
            root,
            false
        )

        binding.image.maxScale = 4f
        ViewHelper.showProgressBarDelayed(binding.root)

        ColorHelper.applyTheme(binding.componentIndoorChangeRoom)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // The info substrate is enabled again whenever the component pauses.
        binding.snippet.entityInfoSubstrate.isEnabled = true
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        searchView?.let {
            binding.search.visibility = View.VISIBLE
            it.bindView(binding.search)
            it.queryListener = ::onSearchQueryChanged
        }

        binding.componentIndoorChangeRoom.setOnClickListener {
            showRoomPicker(it)
        }

        binding.image.setOnPolygonClickListener(::onPolygonClick)
        binding.image.setOnImageClickListener(::onImageClick)
    }

    private fun onImageClick(hasImage: Boolean, hasPolygon: Boolean) {
        // The snippet is visible only when the tap reported an image; the switcher comes back only
        // for a tap that hit neither a polygon nor an image while several rooms exist.
        binding.snippet.entityInfoSubstrate.setVisibleOrGone(hasImage)
        if (!hasPolygon && !hasImage && roomSelection.rooms.size > 1) {
            binding.componentIndoorChangeRoom.show()
        }
    }

    private fun onPolygonClick(
        polygon: Polygon,
        hasImage: Boolean,
        info: PolygonableEntity
    ): Boolean {
        // The image view only receives entities from filterRoom, and those are all PlacePolygon
        // instances, which is what this cast relies on.
        showEntityInfo(info as PlacePolygon)
        return !hasImage
    }

    private fun onSearchQueryChanged(query: String) {
        filterRoom(query)
    }

    private fun showEntityInfo(place: PlacePolygon) {
        EntityInfoBinder(this, binding.snippet).bind(place)
    }

    private fun showRoomPicker(v: View) {
        getCurrentActivity().supportFragmentManager.let {
            SelectRoomDialogFragment.create(
                ::changeRoom, roomSelection.rooms, currentRoom
            ).show(it, "selectRoom")
        }
    }

    private fun changeRoom(room: IndoorRoom) {
        // This is an identity comparison, so a different IndoorRoom instance with equal content
        // still triggers a reload.
        if (currentRoom === room) {
            // Nothing to change
            return
        }
        currentRoom = room
        // A room without an entity gets an empty title.
        cache3.topBar?.setTitle(currentRoom.entity?.title.orEmpty())
        currentRoom.entity?.image?.let(::loadFloorImage)
        // Info about a place in the previous room is hidden because it no longer applies.
        binding.snippet.entityInfoSubstrate.visibility = View.GONE
    }

    /**
     * A progress bar is shown before the Glide request starts, and the bitmap goes on to
     * onImageReady; clearing the target does nothing, so the view keeps whatever bitmap it already
     * has.
     */
    fun loadFloorImage(image: Attachment) {
        ViewHelper.showProgressBarDelayed(rootView)
        val req = Glide.with(getCurrentActivity()).asBitmap().loadImage(image)

        req.into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {
                // Do nothing
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                onImageReady(ImageSource.cachedBitmap(resource))
            }
        })
    }

    private fun onImageReady(cached: ImageSource?) {
        cached ?: return
        // The listener is set before setImage, so the polygons are built only after the new image
        // is ready, using whichever room is current at that moment.
        binding.image.setOnImageReadyListener {
            filterRoom()
        }
        binding.image.setImage(cached)
    }

    /**
     * A blank query keeps all places. Otherwise a place matches case-insensitively on its title,
     * its description, or the "name" or "info" of any organization, exhibit or section found under
     * it. For example, the query "lab" matches a place titled "Chem Lab".
     */
    private fun filterRoom(query: String = "") {
        val places = if (query.isBlank()) {
            currentRoom.places
        } else {
            currentRoom.places.filter {
                it.title.contains(query, true) ||
                        it.description.contains(query, true) ||
                        it.findAllOfTypes(
                            "organization",
                            "exhibit",
                            "section"
                        ).any { group ->
                            group.getString("name").contains(query, true) ||
                                    group.getString("info").contains(query, true)
                        }
            }
        }
        val polygons = places.map(::PlacePolygon)
        binding.image.setEntities(polygons)
        // When exactly one place matches, the view zooms to it unless its area is already the
        // visible polygon.
        if (polygons.size == 1) {
            polygons.single().let {
                if (binding.image.mVisiblePolygon != it.getArea()) {
                    binding.image.setCurrentEntity(it)
                    binding.image.moveToVisiblePolygon()
                }
            }
        }
        ViewHelper.hideProgressBarDelayed(binding.root)
        // The start place is focused at most once: startRoom is cleared after a match, while a
        // room that does not contain it leaves it pending for later room loads.
        startRoom?.let { start ->
            if (places.any { it.generatedId == start.generatedId }) {
                polygons.firstOrNull {
                    it.place.id == start.id
                }?.also {
                    binding.image.setCurrentEntity(it)
                    binding.image.moveToVisiblePolygon()
                    showEntityInfo(it)
                    startRoom = null
                }
            }
        }
    }

    companion object
}
