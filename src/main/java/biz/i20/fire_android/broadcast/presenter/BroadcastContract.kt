/*
 * Declares the broadcast presenter's contract: observable streams for load errors, requested
 * orientations and live reloads, plus commands to reload, start loading and switch modes.
 */
package biz.i20.fire_android.broadcast.presenter

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

interface BroadcastContract {
    fun getOpenBroadcastError(): Observable<Unit>

    /**
     * Emits notifications when activity orientation should change
     */
    fun getScreenOrientation(): Observable<Int>

    fun requestReload()

    fun subscribe(): Disposable

    fun requestLiveReload()

    fun goLive()

    fun goOnline()

    fun needReloadLiveObservable(): Observable<Unit>

}
