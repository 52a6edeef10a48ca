/*
 * Supplies the current broadcast as a stream of Act values.
 */
package biz.i20.fire_android.emoji.presenter

import biz.i20.fire_android.activity.Act
import io.reactivex.Observable

interface BroadcastProvider {

  fun getCurrentBroadcast(): Observable<Act>
}
