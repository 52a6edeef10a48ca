/*
 * Declares the Retrofit endpoints for creating, reading, updating and deleting a push by its
 * numeric id; create and update send the same request body type.
 */
package biz.i20.campuzcore.network.api

import biz.i20.campuzcore.push.dto.CreateOrUpdatePushRequest
import biz.i20.campuzcore.domain.data.model.push.DetailedPushResponse
import biz.i20.campuzcore.domain.data.model.push.PushResponse
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface PushApi {
    @POST("pushes")
    fun createPush(@Body request: CreateOrUpdatePushRequest): Single<PushResponse>

    /**
     * Update and delete return Completable, so any response body is ignored and only success or an
     * error reaches the caller.
     */
    @PUT("pushes/{push_id}")
    fun updatePush(@Path("push_id") pushId: Int, @Body request: CreateOrUpdatePushRequest): Completable

    @GET("pushes/{push_id}")
    fun getPush(@Path("push_id") pushId: Int): Single<DetailedPushResponse>

    @DELETE("pushes/{push_id}")
    fun deletePush(@Path("push_id") pushId: Int): Completable
}
