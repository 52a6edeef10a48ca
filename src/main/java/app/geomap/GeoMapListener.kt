package app.geomap

import app.geomap.snippet.GeoMapSnippetInfo
import geomap.model.PhoneNumber

/**
 * Where taps on a map's place snippet go.
 */
interface GeoMapListener {
    fun onSnippetClick(snippetInfo: GeoMapSnippetInfo)

    fun onPhoneClick(phone: PhoneNumber)
}
