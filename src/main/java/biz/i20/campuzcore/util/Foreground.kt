/*
 * Tracks whether the app process is in the foreground by observing the start and stop events of
 * ProcessLifecycleOwner, and passes each change on to registered listeners. One shared instance is
 * created lazily by getOrCreate, which also registers it as the observer, so nothing is tracked
 * before that first call. The foreground callback fires only after at least one stop, so the first
 * start is not reported as a return. Listeners live in a CopyOnWriteArrayList, so they can add or
 * remove themselves while a notification loop is running.
 */
package biz.i20.campuzcore.util

import timber.log.Timber
import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import biz.i20.campuzcore.paging.getApplicationInstance
import java.util.concurrent.CopyOnWriteArrayList

class Foreground(private val application: Application) : LifecycleObserver {
    private var isForeground = false
    /**
     * Set on the first stop and never cleared afterwards. It gates the foreground notifications.
     */
    private var wasBackgrounded = false
    private val listeners = CopyOnWriteArrayList<Listener>()

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    val isInBackground: Boolean
        get() = !isForeground

    val isInForeground: Boolean
        get() = isForeground

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        wasBackgrounded = true
        isForeground = false
        Timber.i("went background")
        // Each listener runs inside its own try block, so one that throws only gets logged and the
        // remaining listeners are still called.
        for (l in listeners) {
            try {
                l.onBecameBackground()
            } catch (exc: Exception) {
                Timber.e(exc, "Listener threw exception!")
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        isForeground = true
        Timber.i("went foreground")
        if (wasBackgrounded) {
            for (l in listeners) {
                try {
                    l.onBecameForeground()
                } catch (exc: Exception) {
                    Timber.e(exc, "Listener threw exception!")
                }
            }
        }
    }

    interface Listener {
        fun onBecameForeground()
        fun onBecameBackground()
    }

    companion object {
        private val TAG = Foreground::class.java.name
        var instance: Foreground? = null
            private set

        /**
         * Uses the application returned by getApplicationInstance().
         */
        fun get(): Foreground {
            return getOrCreate(getApplicationInstance().application)
        }

        /**
         * Once the instance exists, later calls return it unchanged and ignore their application
         * argument.
         */
        fun getOrCreate(application: Application): Foreground {
            var sInstance = instance
            if (sInstance == null) {
                sInstance = Foreground(application)
                instance = sInstance
                ProcessLifecycleOwner.get().lifecycle.addObserver(sInstance)
            }
            return sInstance
        }
    }
}
