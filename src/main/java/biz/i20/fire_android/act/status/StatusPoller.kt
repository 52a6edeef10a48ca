package biz.i20.fire_android.act.status

import biz.i20.fire_android.activity2.Act
import biz.i20.fire_android.api3.ApiService
import io.reactivex.Observable
import timber.log.Timber
import java.util.concurrent.TimeUnit

class StatusPoller(
    private val actId: Int,
    private val fireApi: ApiService
) : CurrentStatusSource {

    companion object {
        /**
         * Three minutes, 180000 ms.
         */
        private val TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(3)
    }

    private var isNeedAuth = false

    /**
     * Built once on first access, so every getCurrentStatus caller shares this one instance.
     */
    private val currentStatusObservable: Observable<Act.Status> by lazy {
        Observable.j0(0, TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .c0 { fireApi.getActivity(actId) }
            .a1 { a -> isNeedAuth }
            .F0 { api ->
                api.K { e -> Timber.e(e) }.V {
                    Observable.n0(1).A(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS).a1 { a -> isNeedAuth }
                }
            }
            .R { a -> a.meta != null }
            .o0 { a -> a.meta!! }
            .R { a -> a.broadcastStatus != null }
            .o0 { a -> a.broadcastStatus!! }
            .B0(1)
            .p1()
    }

    override fun getCurrentStatus(): Observable<Act.Status> {
        return currentStatusObservable
    }
}
