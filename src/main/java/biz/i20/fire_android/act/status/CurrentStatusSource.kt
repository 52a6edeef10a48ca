/*
 * Source of an act's broadcast status as an observable stream.
 */
package biz.i20.fire_android.act.status

import biz.i20.fire_android.activity.Act
import io.reactivex.Observable

interface CurrentStatusSource {

    fun getCurrentStatus(): Observable<Act.Status>

}
