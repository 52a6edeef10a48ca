/*
 * Provides one lazily created SessionController per process, whose UpdateChecker is registered
 * with Foreground when the controller is first created. logout and restartSession share
 * resetSession. It empties the session-bound stores, sets the current server (null on logout),
 * clears network ETags and Glide's disk cache, and finally resets ScreenNavigator. logout also
 * resets ServerDefaults, which restartSession leaves alone. The app lifecycle callbacks only
 * forward to the update checker and the navigator.
 */
package biz.i20.campuzcore.auth.session

import timber.log.Timber
import android.app.Activity
import biz.i20.campuzcore.action.OnceActionStorage
import biz.i20.campuzcore.channel.create.ChannelUpdater
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.ng.engine.component.meeting.schedule.MyScheduleUpdater
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.parser.ParsedInstanceStore
import biz.i20.campuzcore.saas.SaasServerInfoStorage
import biz.i20.campuzcore.saas.model.ZalveroInstanceInfo
import biz.i20.campuzcore.stream.EventStreamRepository
import biz.i20.campuzcore.update.UpdateChecker
import biz.i20.campuzcore.util.Foreground
import biz.i20.campuzcore.calendar.CollectionCache
import biz.i20.campuzcore.auth.session.settings.defaults.ServerDefaults
import app.access.EntityRepository
import app.search.ObjectRegistry
import com.bumptech.glide.Glide
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Holds the objects bound to the current session and clears the
 * session-bound caches and state when the session changes.
 */
class SessionController {
    companion object {
        private var instance: SessionController? = null

        fun obtainInstance(): SessionController {
            // The Foreground listener is added only on the branch that creates the controller, so
            // later calls do not register it again.
            return (instance ?: SessionController().also {
                Foreground.get().addListener(it.updateChecker)
            }).also { instance = it }
        }

        fun getInstance(): SessionController = obtainInstance()

        fun resetAllCaches() {
            EventStreamRepository.release()
            ZalveroApiManager.current().apply {
                clearEtags()
                resetEtags()
            }
            // Glide's disk cache clear has to run off the main thread, so it is scheduled on the
            // io scheduler. Failures are logged through Timber and not returned to the caller.
            Single.just(Glide.get(appContext()))
                .subscribeOn(Schedulers.io())
                .subscribe(Glide::clearDiskCache, Timber::e)
        }
    }

    /**
     * Update checker, registered as a listener at [Foreground].
     */
    val updateChecker = UpdateChecker()

    /**
     * Clears the session-bound caches and switches the current server.
     */
    private fun resetSession(zalveroInstanceInfo: ZalveroInstanceInfo?) {
        OnceActionStorage.getCurrent().clear()

        ParsedInstanceStore.getCurrent().clear()
        EntityRepository.clearTables()
        CollectionCache.getCache().clear()
        ObjectRegistry.clear()
        ChannelUpdater.reset()
        MyScheduleUpdater.reset()
        // The new server is set after the local stores are cleared and before ETags and image
        // caches are reset.
        SaasServerInfoStorage.setCurrentServer(zalveroInstanceInfo)

        resetAllCaches()

        // The navigator reset comes last, after all data and server state has been reset.
        ScreenNavigator.reset()
    }

    fun logout() {
        // Only logout clears ServerDefaults, and it leaves the session with no current server.
        ServerDefaults.reset()
        resetSession(null)
    }

    fun restartSession(zalveroInstanceInfo: ZalveroInstanceInfo) {
        resetSession(zalveroInstanceInfo)
    }

    fun onAppBackground() {
        // Going to the background puts the checker to sleep, and onAppForeground wakes it again.
        updateChecker.markSleeping()
    }

    fun onActivityAttached(activity: Activity) {
        ScreenNavigator.onActivityAttached(activity)
    }

    fun onAppForeground() {
        updateChecker.wake()
    }
}
