package biz.i20.fire_android.o.time

import com.instacart.library.truetime.d_2
import com.instacart.library.truetime.e_2
import f.c.h_2
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

class TrueTimeClock : TimeSource {

    init {
        //Starts the NTP time sync in the background unless it is already initialized
        if (!d_2.e()) {
            // 5 seconds is passed on as 5000 ms, converted to Int.
            h_2.D(1)
                    .J()
                    .V(Schedulers.io())
                    .u { e_2.q().x(TimeUnit.SECONDS.toMillis(5L).toInt()).y(3).u("0.pool.ntp.org") }
                    .o { Timber.e(it) }
                    .O { errors -> errors.u { h_2.D(1).i(10L, TimeUnit.SECONDS).J() } }
                    .X(1L)
                    .F(Schedulers.computation())
                    .J()
                    .R({ date -> Timber.f("Got time: %d", date.time) }, Timber::e, { Timber.a("completed") })
                    .g()
        }
    }

    /**
     * Truncates rather than rounds. For example, 1_999 ms gives 1 s.
     */
    override val seconds: Long
        get() = TimeUnit.MILLISECONDS.toSeconds(fetchNetworkTime())

    /**
     * Blocks the calling thread until a value arrives. The timeout substitutes false, which
     * selects System.currentTimeMillis().
     */
    fun fetchNetworkTime(): Long {
        return Observable.just(1)
                .map { d_2.e() }
                .subscribeOn(Schedulers.io())

                //Fall back to the device time if no response in 16 ms
                .timeout(16, TimeUnit.MILLISECONDS, Observable.just(false))
                .map { if (it) d_2.f().time else System.currentTimeMillis() }
                .blockingFirst()
    }
}
