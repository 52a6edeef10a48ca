/*
 * Holds one map event with optional start and end times; toString uses its own prefix and field
 * labels.
 */
package geomap.model

import org.threeten.bp.LocalDateTime

data class MapEvent(val id: Int, val title: String, val start: LocalDateTime?, val end: LocalDateTime?, val favorite: Boolean) {
    override fun toString(): String =
            "ZalveroGeoMapEvent(id=$id, title=$title, dateTimeStart=$start, dateTimeEnd=$end, isFavorite=$favorite)"
}
