/*
 * Retrofit endpoints for media boxes: one lists them as paged JSON objects, and the other two
 * start or stop a stream on the box whose id is substituted into the path; only startStream sends
 * a request body.
 */
package biz.i20.campuzcore.api

import biz.i20.campuzcore.stream.CreateStreamRequest
import biz.i20.fire_android.api.PagedResponse
import com.google.gson.JsonObject
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface MediaBoxApi {

    @GET("mediabox/list")
    fun listMediaBoxes() : Single<PagedResponse<JsonObject>>

    @POST("mediabox/{box_id}/stream/start")
    fun startStream(@Path("box_id") boxId: Int, @Body request: CreateStreamRequest) : Single<Response<JsonObject>>

    @POST("mediabox/{box_id}/stream/stop")
    fun stopStream(@Path("box_id") boxId: Int) : Single<Response<JsonObject>>


}
