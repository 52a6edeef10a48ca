package biz.i20.fire_android.emoji.presenter

import biz.i20.fire_android.api.endpoints.BroadcastApi
import biz.i20.fire_android.activity2.Act
import f.c.h_2
import f.c.r
import java.util.concurrent.TimeUnit

class CurrentBroadcastProvider(private val broadcastService: BroadcastApi) : BroadcastProvider {

  override val currentBroadcast: r<Act>
    get() = currentBroadcastObservable

  /**
   * Built once on first read, so every caller of currentBroadcast shares this one chain and
   * getActiveBroadcast is not set up again per caller.
   */
  private val currentBroadcastObservable: r<Act> by lazy {
    h_2.B(0, 2, TimeUnit.MINUTES)
      .J()
      .w { broadcastService.getActiveBroadcast() }
      .O { errors -> errors.u { h_2.D(1).i(10, TimeUnit.SECONDS) } }
      .a0()
      .B0(1)
      .p1()
  }

}
