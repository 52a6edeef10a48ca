/*
 * Keeps map icons for each distinct custom marker so that places can be drawn without rendering
 * bitmaps on the spot. prepareMarkers finds markers not yet cached and describes each one, either
 * from files already stored or by rendering and saving new bitmaps. Only after that do
 * getMarkerFor and getMarkerSmallFor return the custom icons. Until then, and for markers whose
 * preparation failed, they return the default icons built at construction.
 */
package app.map

import android.content.Context
import app.ServiceLocator
import app.marker.GeoMapMarkers
import app.marker.Marker
import app.marker.MarkerCreator
import geomap.core.map.Place
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import io.reactivex.Observable
import io.reactivex.Single

class MarkerDescriptionCache(private val ctx: Context) {

  private val markerStorage = ServiceLocator.appComponent().markerStorageProvider().get()
  private val markerCreator =
      MarkerCreator(ctx, ServiceLocator.appComponent().markerLoaderProvider().get())
  /**
   * Only prepareMarkers writes here. Markers that failed are never stored, so the next call tries
   * them again.
   */
  private val markerDescriptors = mutableMapOf<Marker, MarkerDescription>()

  private val defaultMarker: BitmapDescriptor
  private val defaultMarkerSmall: BitmapDescriptor

  /**
   * Reuses the stored files only when both sizes exist. If either one is missing, both bitmaps are
   * re-rendered and saved again.
   */
  private fun describe(customMarker: Marker): Single<MarkerDescription> {
    val smallMarker = markerStorage.getMarkerSmallFile(customMarker)
    val marker = markerStorage.getMarkerFile(customMarker)
    return if (marker.exists() && smallMarker.exists()) {
      Single.just(MarkerDescription(customMarker, smallMarker, marker))
    } else {
      markerCreator.createMarkersFor(ctx, customMarker).map {
        // The pair is ordered small first, then big, as MarkerCreator.createMarkersFor returns it.
        val (small, big) = it
        MarkerDescription(
            customMarker,
            markerStorage.saveMarkerSmall(customMarker, small),
            markerStorage.saveMarker(customMarker, big)
        )
      }
    }
  }

  /**
   * This runs after markerStorage and markerCreator are set, because Kotlin initializes in textual
   * order. It may render and save the default bitmaps if their files are missing.
   */
  init {
    val geoMapMarkers = GeoMapMarkers(markerStorage, markerCreator);
    defaultMarker = BitmapDescriptorFactory.fromPath(geoMapMarkers.getDefaultMarker().path)
    defaultMarkerSmall = BitmapDescriptorFactory.fromPath(geoMapMarkers.getDefaultMarkerSmall().path)
  }

  /**
   * A place whose marker is absent or not yet prepared falls back to the default big icon.
   */
  fun getMarkerFor(place: Place): BitmapDescriptor {
    return markerDescriptors[place.marker]?.descriptor ?: defaultMarker
  }

  fun getMarkerSmallFor(place: Place): BitmapDescriptor {
    return markerDescriptors[place.marker]?.smallDescriptor ?: defaultMarkerSmall
  }

  // Emits false when all markers are already cached, true after new ones were added
  fun prepareMarkers(places: List<Place>): Single<Boolean> {
    // Example: markers A, A, null and B, with A already cached, give [B].
    val newCustomMarkers =
        places.mapNotNull { it.marker }.distinct().filter { !markerDescriptors.containsKey(it) }
    return if (newCustomMarkers.isEmpty()) {
      Single.just(false)
    } else {
      // Each describe runs inside defer, so a throw such as a bad color string becomes an error.
      // That error is dropped for that marker only. If every new marker fails, the list is empty
      // and false is emitted.
      Observable
          .fromIterable(newCustomMarkers)
          .flatMap { customMarker ->
            Single.defer { describe(customMarker) }
                .toObservable()
                .onErrorResumeNext(Observable.empty<MarkerDescription>())
          }
          .map { it.marker to it }
          .toList()
          .map { mapOf(*it.toTypedArray()) }
          .doOnSuccess { markerDescriptors.putAll(it) }
          .map { it.isNotEmpty() }
    }
  }
}
