/*
 * Provides seconds from an NTP-synced clock when it is ready, else from the device clock.
 * Construction starts a background sync unless one has already succeeded, and every read blocks
 * the caller briefly.
 */
package biz.i20.fire_android.time

import com.instacart.library.truetime.TrueTime
import com.instacart.library.truetime.TrueTimeRx
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

class TrueTimeClock : TimeSource {

    init {
        //Starts the NTP time sync in the background unless it is already initialized
        if (!TrueTime.isInitialized()) {
            // Each attempt uses a 5 s connection timeout and 3 retries; on failure it waits 10 s
            // and tries again until one sync succeeds.
            Flowable.just(1)
                    .subscribeOn(Schedulers.io())
                    .flatMapSingle { TrueTimeRx.build().withConnectionTimeout(TimeUnit.SECONDS.toMillis(5L).toInt()).withRetryCount(3).initializeRx("0.pool.ntp.org") }
                    .doOnError { Timber.e(it) }
                    .retryWhen { errors -> errors.flatMap { Flowable.just(1).delay(10L, TimeUnit.SECONDS) } }
                    .take(1L)
                    .observeOn(Schedulers.computation())
                    .subscribe({ date -> Timber.i("Got time: %d", date.time) }, Timber::e, { Timber.d("completed") })
                    .isDisposed
        }
    }

    /**
     * Truncates milliseconds, so 5_999 ms gives 5 s.
     */
    override val seconds: Long
        get() = TimeUnit.MILLISECONDS.toSeconds(fetchNetworkTime())

    fun fetchNetworkTime(): Long {
        // Blocks the calling thread; the initialization check runs on the I/O scheduler.
        return Observable.just(1)
                .map { TrueTime.isInitialized() }
                .subscribeOn(Schedulers.io())

                //Fall back to the device time if no response in 16 ms
                .timeout(16, TimeUnit.MILLISECONDS, Observable.just(false))
                .map { if (it) TrueTime.now().time else System.currentTimeMillis() }
                .blockingFirst()
    }
}
