package biz.i20.fire_android.act.player

import app.player.VideoSample
import biz.i20.fire_android.activity.ActInfo
import biz.i20.fire_android.activity.ActSummary
import biz.i20.fire_android.api.RedirectResponse
import biz.i20.fire_android.result.Result
import io.reactivex.Observable
import io.reactivex.Single

/**
 * What ActPlayerPresenter asks of its act: the act's info, share link, firebar summary and sign-in
 * need, the playable Vimeo samples, and the user's labels (fires and comments) on the act.
 */
interface ActLabelContract {
    /** Errors arrive as Result values, not as stream errors. */
    fun getActInfo(): Observable<Result<ActInfo>>

    /** Errors arrive as Result values, not as stream errors. */
    fun onShareUrlObtained(): Observable<Result<RedirectResponse>>

    fun requestFirebarInfo(): Observable<ActSummary>

    /** Emits true when the user must sign in first. */
    fun getIsNeedAuth(): Observable<Boolean>

    fun getVimeoVideoSamples(actInfo: ActInfo): Single<MutableList<VideoSample>>

    /** Sends a comment label with [message] at the current position. */
    fun createLabel(message: String)

    /** Drops the label in progress. */
    fun resetLabel()

    /** Stops sending labels while the player is paused. */
    fun stopInteraction()

    /** Releases what the act screen held when it is left. */
    fun dismissScreen()

    fun clearSubscriptions()
}
