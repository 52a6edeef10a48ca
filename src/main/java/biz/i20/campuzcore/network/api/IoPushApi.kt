/*
 * Wraps a PushApi so each push call is subscribed on the io scheduler, with arguments passed
 * through unchanged and no other change to results or errors.
 */
package biz.i20.campuzcore.network.api

import biz.i20.campuzcore.push.dto.CreateOrUpdatePushRequest
import biz.i20.campuzcore.domain.data.model.push.DetailedPushResponse
import biz.i20.campuzcore.domain.data.model.push.PushResponse
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class IoPushApi(private val api: PushApi) : PushApi {
    override fun createPush(request: CreateOrUpdatePushRequest): Single<PushResponse> {
        return api.createPush(request)
            .subscribeOn(Schedulers.io())
    }

    /**
     * subscribeOn only moves the request off the caller's thread; completion is signalled on that
     * io thread unless the caller adds its own observeOn.
     */
    override fun updatePush(
        pushId: Int,
        request: CreateOrUpdatePushRequest
    ): Completable {
        return api.updatePush(pushId, request)
            .subscribeOn(Schedulers.io())
    }

    override fun getPush(pushId: Int): Single<DetailedPushResponse> {
        return api.getPush(pushId)
            .subscribeOn(Schedulers.io())
    }

    override fun deletePush(pushId: Int): Completable {
        return api.deletePush(pushId)
            .subscribeOn(Schedulers.io())
    }
}
