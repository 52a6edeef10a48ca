/*
 * Retrofit endpoint that posts device information; the Void body means only the HTTP status
 * matters.
 */
package biz.i20.campuzcore.api

import biz.i20.campuzcore.model.auth.DeviceInfo
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface DeviceApi {

    @POST("device")
    fun registerDevice(@Body info: DeviceInfo) : Call<Void>
}
