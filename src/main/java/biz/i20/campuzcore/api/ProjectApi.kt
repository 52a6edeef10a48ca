/*
 * Single Retrofit call that fetches project info, wrapped in Response so a non-2xx status still
 * reaches the caller.
 */
package biz.i20.campuzcore.api

import biz.i20.campuzcore.ng.model.server.response.instance.InstanceResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET

interface ProjectApi {

    @GET("project/info")
    fun getProjectInfo() : Single<Response<InstanceResponse>>

}
