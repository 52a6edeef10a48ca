/*
 * Loads one broadcast by id, shares the result among subscribers, and turns the stored screen mode
 * into navigation and a requested orientation. Nothing is fetched until subscribe, or some other
 * caller, subscribes to getCurrentBroadcast. A loaded item opens the online or live screen as the
 * new root, and a failure is pushed to the error stream. goOnline and goLive switch modes
 * directly: each replaces the current screen, emits the matching orientation and saves the mode in
 * the holder, so a later load reopens that same mode.
 */
package biz.i20.fire_android.broadcast.presenter

import android.content.pm.ActivityInfo
import biz.i20.fire_android.api.endpoints.BroadcastApi
import biz.i20.fire_android.api.endpoints.EmojiApi
import biz.i20.fire_android.activity.Act
import biz.i20.fire_android.network.response.ActResponse
import biz.i20.fire_android.activity.ActSummary
import biz.i20.fire_android.ui.switcher.mode.ScreenModeHolder
import biz.i20.fire_android.emoji.presenter.BroadcastProvider
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import ru.terrakok.cicerone.Router
import timber.log.Timber

class BroadcastPresenter(
        private val broadcastId: Int,
        private val broadcastService: BroadcastApi,
        private val broadcastSettings: ScreenModeHolder,
        private val router: Router,
        private val firegramService: EmojiApi) : BroadcastContract, BroadcastProvider {

    private val refreshSubject = PublishSubject.create<Unit>()

    /**
     * Keeps the latest orientation so an observer that subscribes late still receives it. Because
     * getScreenOrientation applies distinctUntilChanged, goLive followed by a LIVE load emits
     * portrait twice, but observers see it once.
     */
    private val screenOrientationSubject = BehaviorSubject.create<Int>()

    private val openBroadcastErrorSubject = PublishSubject.create<Unit>()

    private val needReloadLiveSubject = PublishSubject.create<Unit>()

    /**
     * Built on first access. replay(1) with refCount lets concurrent subscribers share one
     * request, and late subscribers receive the cached act instead of starting another fetch while
     * any subscriber remains.
     */
    private val broadcastObservable by lazy {
        broadcastService.getBroadcastItem(broadcastId)
                .map(ActResponse::act)
                .toObservable()
                .replay(1)
                .refCount()
    }

    override fun goOnline() {
        router.replaceScreen("BROADCAST_ONLINE", broadcastId)
        screenOrientationSubject.onNext(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        broadcastSettings.screenMode = ScreenModeHolder.ScreenMode.ONLINE
    }

    override fun goLive() {
        router.replaceScreen("BROADCAST_LIVE", broadcastId)
        screenOrientationSubject.onNext(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        broadcastSettings.screenMode = ScreenModeHolder.ScreenMode.LIVE
    }

    private val userLabelsObservable by lazy {
        getCurrentBroadcast()
                .map(Act::id)
                .flatMapSingle { firegramService.fetchEmojisAt(it) }
                // fetches again each time the refresh subject emits
                .repeatWhen { it.flatMap { refreshStream(it) } }
                .map(ActSummary::userLabels)
                .replay(1)
                .refCount()
    }

    /**
     * hide() hands out read-only views, so callers cannot push items into the subjects.
     */
    override fun needReloadLiveObservable() = needReloadLiveSubject.hide()
    override fun getOpenBroadcastError() = openBroadcastErrorSubject.hide()

    override fun getScreenOrientation() = screenOrientationSubject.distinctUntilChanged()

    override fun getCurrentBroadcast(): Observable<Act> = broadcastObservable

    override fun requestReload() {
        refreshSubject.onNext(Unit)
    }

    /**
     * Only the first item is used. An empty or failed fetch ends in onBroadcastError. The caller
     * disposes the returned load when its screen is released.
     */
    override fun subscribe(): Disposable {
        return getCurrentBroadcast()
                .firstOrError()
                .subscribe(::onBroadcastUpdated, ::onBroadcastError)
    }

    override fun requestLiveReload() {
        needReloadLiveSubject.onNext(Unit)
    }

    /**
     * The act itself is not read; only the stored mode decides the outcome. ONLINE clears the
     * orientation lock and makes the online screen the sole root. LIVE forces portrait and does
     * the same for the live screen. Any other mode leaves orientation and navigation unchanged. In
     * each case the orientation is emitted before navigating.
     */
    private fun onBroadcastUpdated(item: Act) {
        when (broadcastSettings.screenMode) {
            ScreenModeHolder.ScreenMode.ONLINE -> {
                screenOrientationSubject.onNext(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                router.newRootScreen("BROADCAST_ONLINE", broadcastId)
            }
            ScreenModeHolder.ScreenMode.LIVE -> {
                screenOrientationSubject.onNext(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                router.newRootScreen("BROADCAST_LIVE", broadcastId)
            }
            else -> Unit
        }
    }

    /**
     * Signals before logging. BroadcastViewPresenter reacts to the signal with a toast and a
     * router exit.
     */
    private fun onBroadcastError(error: Throwable) {
        openBroadcastErrorSubject.onNext(Unit)
        Timber.e(error)
    }

    private fun refreshStream(things: Any) =
            refreshSubject
                     .hide()
}
