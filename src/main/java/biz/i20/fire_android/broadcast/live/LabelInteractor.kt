/*
 * Declares the live label operations: start and reset calls, a login check, and streams of the
 * likes count and of created labels.
 */
package biz.i20.fire_android.broadcast.live

import io.reactivex.Observable

interface LabelInteractor {

    fun start()

    fun resetScreen()

    fun authIfNeedAndGetIsLoggedIn(): Observable<Boolean>

    fun getLikesCount(): Observable<Int>

    fun getEmojiLabelCreated(): Observable<String>

    fun getFireLabelCreated(): Observable<Unit>


}
