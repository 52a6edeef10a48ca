/*
 * Converts the settings timestamps, read as epoch seconds, into ZonedDateTime values in the
 * device's default zone. The conversion runs lazily, once, and the result is kept by this
 * singleton object.
 */
package biz.i20.campuzcore.workshop.timezone

import biz.i20.campuzcore.settings.SettingsManager
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

object ZoneOffsetCache {

    private class ZoneOffsetLoader : () -> List<ZonedDateTime> {
        /**
         * The zone is read once, so a later change to the device zone is not reflected.
         */
        override fun invoke() = ZoneId.systemDefault().let { zoneId ->
            SettingsManager.current().timestamps()
                .map {
                    Instant.ofEpochSecond(it.toLong()).atZone(zoneId)
                }
        }

        companion object {
            val instance = ZoneOffsetLoader()
        }
    }

    // Computed once, on first access
    val offsets: List<ZonedDateTime> by lazy(ZoneOffsetLoader.instance)
}
