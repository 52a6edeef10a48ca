/*
 * Polls an act's activity, first immediately and then every three minutes, emitting its broadcast
 * status. Activities lacking meta or a status are skipped, and request errors are logged and
 * retried after the same delay. One shared chain replays the latest status to new subscribers and
 * runs only while someone subscribes.
 */
package biz.i20.fire_android.act.status

import biz.i20.fire_android.activity.Act
import biz.i20.fire_android.api.ApiService
import io.reactivex.Observable
import timber.log.Timber
import java.util.concurrent.TimeUnit

class StatusPoller(
    private val actId: Int,
    private val fireApi: ApiService
) : CurrentStatusSource {

    companion object {
        /**
         * 180000 ms, used as both the poll period and the retry delay.
         */
        private val TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(3)
    }

    private var isNeedAuth = false

    /**
     * Lazy, so every getCurrentStatus call returns the same shared chain.
     */
    private val currentStatusObservable: Observable<Act.Status> by lazy {
        Observable.interval(0, TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .flatMapSingle { fireApi.getActivity(actId) }
            .takeUntil { a -> isNeedAuth }
            .retryWhen { api ->
                api.doOnNext { e -> Timber.e(e) }.flatMap {
                    Observable.just(1).delay(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS).takeUntil { a -> isNeedAuth }
                }
            }
            .filter { a -> a.meta != null }
            .map { a -> a.meta!! }
            .filter { a -> a.broadcastStatus != null }
            .map { a -> a.broadcastStatus!! }
            .replay(1)
            .refCount()
    }

    override fun getCurrentStatus(): Observable<Act.Status> {
        return currentStatusObservable
    }
}
