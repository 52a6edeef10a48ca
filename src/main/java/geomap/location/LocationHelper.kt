/*
 * Returns a Single whose callable runs on subscription: it asks the activity's LocationManager for
 * each enabled provider's last fix and emits the newest fix by time.
 */
package geomap.location

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import io.reactivex.Single

/**
 * Finds the device's location from the last fix its location providers know.
 */
class LocationHelper(private var activity: Activity?) {

    @SuppressLint("MissingPermission")
    fun defineLocation(): Single<Location> = Single.fromCallable {
        // After onDestroy the activity is null, so this yields null and the Single fails with this
        // error.
        val manager = activity?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
                ?: throw IllegalStateException("No location service")
        // Providers with no last fix are dropped. If none remain, the Single errors instead of
        // emitting.
        manager.getProviders(true)
                .mapNotNull { manager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
                ?: throw IllegalStateException("Location is unknown")
    }

    fun onDestroy() {
        activity = null
    }
}
