package geomap.feature.map

import app.geomap.GeoMapListener
import app.geomap.snippet.GeoMapSnippetInfo
import geomap.model.PhoneNumber

/**
 * Used when a map screen gives no router: snippet and phone taps lead nowhere.
 */
class DefaultGeoMapRouter : GeoMapListener {
    override fun onSnippetClick(snippetInfo: GeoMapSnippetInfo) {}

    override fun onPhoneClick(phone: PhoneNumber) {}
}
