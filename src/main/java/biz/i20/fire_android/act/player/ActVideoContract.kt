package biz.i20.fire_android.act.player

import app.player.VideoSample
import biz.i20.fire_android.activity.ActInfo
import biz.i20.fire_android.api.RedirectResponse
import biz.i20.fire_android.result.Result
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The streams of one act that its player screen reads: the act's info, its share link, whether
 * the user must sign in first, and the playable samples of a Vimeo video.
 */
interface ActVideoContract {
    /**
     * Checks the session again; isNeedAuthStream emits true when the user is not signed in.
     */
    fun updateAuthNeed()

    /**
     * Errors arrive as Result values, not as stream errors.
     */
    fun actInfoStream(): Observable<Result<ActInfo>>

    fun getVimeoSamples(actInfo: ActInfo): Single<List<VideoSample>>

    fun shareUrlStream(): Observable<Result<RedirectResponse>>

    fun isNeedAuthStream(): Observable<Boolean>
}
