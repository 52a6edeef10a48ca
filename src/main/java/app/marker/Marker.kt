/*
 * Custom marker key. Data-class equality lets equal id and color pairs share one cache entry.
 */
package app.marker

data class Marker(val imageId: Int, val color: String?)
