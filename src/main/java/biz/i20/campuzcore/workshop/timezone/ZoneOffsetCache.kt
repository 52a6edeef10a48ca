package biz.i20.campuzcore.workshop.timezone

import biz.i20.campuzcore.settings.SettingsManager
import org.threeten.bp.e_2
import org.threeten.bp.q
import org.threeten.bp.t

object ZoneOffsetCache {

    private class ZoneOffsetLoader : () -> List<t> {
        /**
         * One entry per settings timestamp in the same order, all in one zone; no timestamps gives
         * an empty list.
         */
        override fun invoke() = q.A().let { zoneId ->
            SettingsManager.current().timestamps()
                .map {
                    e_2.G(it.toLong()).w(zoneId)
                }
        }

        companion object {
            val instance = ZoneOffsetLoader()
        }
    }

    // Computed once, on first access
    val offsets: List<t> by lazy(ZoneOffsetLoader.instance)
}
