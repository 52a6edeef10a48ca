/*
 * Keeps one pending stream (id, start time and message) in per-instance preferences. The
 * notification tap saves it, and a later loadStream reads it and builds an Action from it.
 * loadStream calls clear after reading the values, so a saved stream is read back at most once.
 */
package biz.i20.campuzcore.ng.engine.component.createsynopsiscomponent

import app.prefs.PreferencesWrapper
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.saas.ZalveroInstance
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.cache.ZalveroInstanceCache
import biz.i20.data.database.entity.Action

class FragmentCreatedStore(zalveroInstance: ZalveroInstance) :
    PreferencesWrapper(
        ZalveroUtils2.getPreferences(
            "FragmentCreatedPrefs",
            zalveroInstance
        )
    ) {
    /**
     * Preferences are taken per ZalveroInstance under the name FragmentCreatedPrefs.
     */
    companion object : ZalveroInstanceCache<FragmentCreatedStore>(::FragmentCreatedStore)

    fun loadStream(): Action? {
        /**
         * A stored id of zero or less counts as absent, so no Action is built.
         */
        val streamId = getIntWithDefault("EXTRA_STREAM_ID").let {
            if (it > 0) {
                it
            } else {
                null
            }
        }
        val startTime = getLongWithDefault("EXTRA_START_TIME")
        val streamMessage = getString("EXTRA_STREAM_MESSAGE")
        /**
         * clear runs before the id is checked, so it runs whether or not an Action is returned.
         */
        clear()
        return streamId?.let {
            ActionFactory.fromStreamIds(
                it,
                startTime,
                NotificationDelays.DELAY_SECONDS,
                streamMessage
            )
        }
    }

    fun saveStream(streamId: Int, startTime: Long,streamMessage: String?) {
        putValue("EXTRA_STREAM_ID", streamId)
        putValue("EXTRA_START_TIME", startTime)
        putValue("EXTRA_STREAM_MESSAGE", streamMessage)
    }
}
