/*
 * Keeps the latest user info in a BehaviorSubject, so each new observer immediately receives the
 * most recent value and then any later updates. fetchUserInfo makes one API call, unwraps the data
 * from the response body and pushes it to the subject, while errors are only logged and never
 * reach observers.
 */
package biz.i20.campuzcore.accesses

import biz.i20.campuzcore.network.ZalveroApiManager
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable
import biz.i20.data.ng.model.server.UserInfoResponse.UserInfo
import timber.log.Timber

object UserInfoRepository {

    private val onUserInfoUpdate = BehaviorSubject.create<UserInfo>()

    fun observeUserInfo(): Observable<UserInfo> {
        // hide exposes only the Observable side, so callers cannot push values into the subject.
        return onUserInfoUpdate.hide()
    }

    fun fetchUserInfo() {
        val request = ZalveroApiManager.current()
            .getUserInfo()
            .map { v ->
                v.body()!!.data
            }

        // A null body makes the !! inside map throw, which routes to the error callback and is
        // logged.
        request
            .subscribe(
                onUserInfoUpdate::onNext,
                Timber::e
            )
    }

}
