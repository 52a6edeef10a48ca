/*
 * Embeds a small map of a list of locations. Tapping a marker or the search button opens a place
 * picker in the parent component. The map presenter is created along with the partial and its view
 * is added during createView. The places and the selection listener are set on each bind. The host
 * forwards its lifecycle calls to the presenter through onCreate, onStart, onResume, onPause and
 * onDestroy.
 */
package biz.i20.campuzcore.partials

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.geomap.GeoMapOptions
import geomap.feature.map.GeoMapPresenter
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.auth.session.TagManager
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.databinding.PartialGeoMapMini2Binding
import biz.i20.campuzcore.geomap.PlaceMapper
import biz.i20.campuzcore.location.Location
import biz.i20.campuzcore.routing.showInComponent
import geomap.core.map.Place as GeoMapPlace

class PlaceMapPartial(parentComponent: BaseObjectComponent, places : List<Location>): BaseComponent(parentComponent) {

    private lateinit var binding : PartialGeoMapMini2Binding
    /**
     * Created at construction, with the parent's current activity and small markers, before any
     * view exists.
     */
    private val mapController = createMapController()
    private val places = places

    override fun createView(ctx: Context, inflater: LayoutInflater, parent: ViewGroup?): View {

        binding = DataBindingUtil.inflate(inflater, R.layout.partial_geo_map_mini2, parent, false)


        binding.setPartial(this)
        setRoot(binding.root)

        // The search button only appears for two or more places.
        binding.searchBtn.setVisibleOrGone(places.size > 1)
        binding.container.addView(mapController.createView(ctx, binding.container).view)
        return root
    }

        override fun hasContent(): Boolean {
            return places.isNotEmpty()
        }

        override fun onBind(v: View) {
            super.onBind(v)
            mapController.geoMap.getHandle().setOnPlaceSelectedListener(::onPlaceClick)
            // Locations are converted to map places using their entities and the shared
            // TagManager.
            this.mapController.displayPlaces(
                PlaceMapper.mapPlaces(
                    TagManager.getInstance(),
                    places.map { it.entity }
                )
            )
        }

    fun showAllPlaces(){
        showInComponent(
            ActionFactory.placesPickerAction(places.map { it.entity }),
            parentComponent
        )
    }

    fun onCreate(bundle : Bundle?){
        mapController.onCreate(bundle)
    }

    fun onStart() {
        mapController.onStart()
    }

    fun onResume() {
        mapController.onResume()
    }

    fun onPause() {
        mapController.onPause()
    }

    fun onDestroy() {
        mapController.onDestroy()
    }


    private fun createMapController(): GeoMapPresenter {
        return GeoMapPresenter.create(parentComponent.getCurrentActivity(),
            GeoMapOptions(
                useSmallMarkerSize = true
            )
        )
    }
    /**
     * Finds the location whose id equals the tapped place's id and opens the picker with it
     * selected among all places; first throws NoSuchElementException if none match.
     */
    private fun onPlaceClick(place: GeoMapPlace) {
        showInComponent(
            ActionFactory.selectedPlacePickerAction(
                places.first { it.id == place.id }.entity,
                this.places.map { it.entity }),
            parentComponent
        )
    }
}
