package app

import android.app.Application
import app.marker.MarkerLoader
import app.marker.MarkerStorage

/**
 * Hands the map code the marker storage and loader that the application registers at start.
 */
object ServiceLocator {

    private var component: AppComponent? = null

    fun init(component: AppComponent) {
        this.component = component
    }

    fun appComponent(): AppComponent =
            component ?: throw IllegalStateException("ServiceLocator has no AppComponent yet")

    class AppComponent(
            val application: Application,
            private val markerStorage: () -> MarkerStorage,
            private val markerLoader: () -> MarkerLoader
    ) {
        fun markerStorageProvider() = Provider(markerStorage)

        fun markerLoaderProvider() = Provider(markerLoader)
    }

    /**
     * Builds a new value on each get.
     */
    class Provider<T>(private val create: () -> T) {
        fun get(): T = create()
    }
}
