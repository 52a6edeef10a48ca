/*
 * Connects a BroadcastFragment to a BroadcastPresenter built with concrete API, emoji and
 * screen-mode sources. Its init subscribes to the orientation and error streams on the main thread
 * and then starts the load. Each resulting disposable goes to the fragment's tracker through
 * Trackable delegation, so the fragment's release disposes them.
 */
package biz.i20.fire_android.broadcast.presenter

import app.subscription.Trackable
import biz.i20.fire_android.api.endpoints.BroadcastApiImpl
import biz.i20.fire_android.api.endpoints.EmojiRemoteSource
import biz.i20.fire_android.app.FireApp as FireApplication
import biz.i20.fire_android.ui.switcher.mode.ScreenModeHolderImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class BroadcastViewPresenter(val viewState: BroadcastFragment,
                             private val broadcastId: Int): Trackable by viewState {

    private val router = FireApplication.instance.diContainer

    private val interactor: BroadcastContract = BroadcastPresenter(
        broadcastId,
        BroadcastApiImpl(),
        ScreenModeHolderImpl(),
        router,
        EmojiRemoteSource()
    )

    /**
     * The observers are set up before the load because the error stream is a PublishSubject that
     * does not replay. An error signalled during a load started before they subscribe would be
     * lost.
     */
    init {
        observeScreenOrientation()
        observeOpenBroadcastError()
        track(interactor.subscribe())
    }

    /**
     * Both an emitted error and a failure of the error stream itself end here: the not-loaded
     * toast is shown, then the screen is left through router exit.
     */
    private fun showOpenBroadcastError(){
        viewState.showActNotLoaded()
        router.exit()
    }

    private fun observeOpenBroadcastError() {
        interactor.getOpenBroadcastError()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onOpenBroadcastErrorEmitted, ::onOpenBroadcastFailure)
                .let(::track)
    }

    private fun onOpenBroadcastErrorEmitted(unit: Unit) {
        showOpenBroadcastError()
    }

    private fun onOpenBroadcastFailure(it: Throwable) {
        showOpenBroadcastError()
    }

    private fun observeScreenOrientation() {
        interactor.getScreenOrientation()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onScreenOrientationChanged, Timber::e)
            .let(::track)
    }

    private fun onScreenOrientationChanged(integer: Int) {
        viewState.setOrientation(integer)
    }

}
