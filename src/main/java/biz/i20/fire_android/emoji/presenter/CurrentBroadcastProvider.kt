/*
 * Polls the active broadcast every two minutes and shares the latest result as one replayed
 * stream.
 */
package biz.i20.fire_android.emoji.presenter

import biz.i20.fire_android.api.endpoints.BroadcastApi
import biz.i20.fire_android.activity.Act
import io.reactivex.Flowable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class CurrentBroadcastProvider(private val broadcastService: BroadcastApi) : BroadcastProvider {

  override fun getCurrentBroadcast(): Observable<Act> =
    currentBroadcastObservable

  /**
   * Lazy, so there is one stream per instance. The first poll is immediate, and a failure restarts
   * polling after 10 seconds. replay(1).autoConnect() starts on the first subscription and hands
   * later subscribers the last broadcast at once.
   */
  private val currentBroadcastObservable: Observable<Act> by lazy {
    Flowable.interval(0, 2, TimeUnit.MINUTES)
      .onBackpressureDrop()
      .flatMapSingle { broadcastService.getActiveBroadcast() }
      .retryWhen { errors -> errors.flatMap { Flowable.just(1).delay(10, TimeUnit.SECONDS) } }
      .toObservable()
      .replay(1)
      .autoConnect()
  }

}
