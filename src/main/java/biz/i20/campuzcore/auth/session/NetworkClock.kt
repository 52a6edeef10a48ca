/*
 * Supplies the current time in milliseconds and seconds, taken from TrueTimeRx when it answers
 * within 16 ms and from the device clock otherwise. Each read blocks the calling thread until one
 * value arrives.
 */
package biz.i20.campuzcore.auth.session

import com.instacart.library.truetime.TrueTimeRx
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object NetworkClock {
    // Falls back to the device clock when the network time is not available in time
    @JvmStatic
    val trueTimeMillis: Long
        get() = Observable.just(1)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { TrueTimeRx.now().time }
            .observeOn(Schedulers.newThread())
            .timeout(16, TimeUnit.MILLISECONDS, Observable.fromCallable { System.currentTimeMillis() })
            .onErrorResumeNext(Function { Observable.just(System.currentTimeMillis()) })
            .blockingFirst()

    /**
     * Converting truncates toward zero, so 1,999 ms gives 1 s.
     */
    val trueTimeSeconds: Long get() = TimeUnit.MILLISECONDS.toSeconds(trueTimeMillis)
}
