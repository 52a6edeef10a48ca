package biz.i20.fire_android.act.player

import android.net.Uri
import app.player.VideoQuality
import app.player.VideoSample
import biz.i20.fire_android.activity.ActInfo
import biz.i20.fire_android.api.RedirectResponse
import biz.i20.fire_android.api.endpoints.ContentApi
import biz.i20.fire_android.api.ApiService
import biz.i20.fire_android.session.UserSession
import biz.i20.fire_android.result.Result
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

/**
 * Loads one act's expanded info once and shares it with every subscriber; the share link is the
 * act's personal hash redirect.
 */
class ActVideoPresenter(
    private val actId: Int,
    actService: ContentApi,
    private val fireApi: ApiService,
    private val userManager: UserSession
) : ActVideoContract {

    private val actInfo: Observable<Result<ActInfo>> = fireApi.getExpandedAct(actId)
        .map { Result.success(it) }
        .onErrorReturn { Result.failure(it) }
        .toObservable()
        .replay(1)
        .autoConnect()

    private val needAuthSubject = PublishSubject.create<Boolean>()

    override fun updateAuthNeed() {
        needAuthSubject.onNext(!userManager.isLoggedIn)
    }

    override fun actInfoStream(): Observable<Result<ActInfo>> = actInfo

    /**
     * The Vimeo id is the last path segment of the video URL. Files of a quality the app does not
     * know are skipped.
     */
    override fun getVimeoSamples(actInfo: ActInfo): Single<List<VideoSample>> {
        val videoId = actInfo.video?.url?.let { Uri.parse(it).lastPathSegment }
        return fireApi.getVimeoConfig(videoId).map { config ->
            config.request?.files?.progressive.orEmpty().mapNotNull { file ->
                VideoQuality.findByQuality(file.quality)?.let { VideoSample(it, file.url) }
            }
        }
    }

    /**
     * Waits for the act info; a failed info load gives the same failure here.
     */
    override fun shareUrlStream(): Observable<Result<RedirectResponse>> =
        actInfo.flatMapSingle { result ->
            val info = result.getValue()
            if (!result.isSuccess() || info == null) {
                Single.just(Result.failure<RedirectResponse>(result.getError() ?: NullPointerException()))
            } else {
                fireApi.getActHash(info.act.alias, info.act.basePersonalHash)
                    .map { Result.success(it) }
                    .onErrorReturn { Result.failure(it) }
            }
        }

    override fun isNeedAuthStream(): Observable<Boolean> = needAuthSubject.hide()
}
