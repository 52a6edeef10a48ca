/*
 * Requests static images for a density; platform=android is fixed in the path and density is
 * appended after it.
 */
package biz.i20.campuzcore.api

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ImageApi {

    @GET("static/images?platform=android")
    fun getImagesForDensity(@Query("density") density: Float) : Single<Response<ResponseBody>>

}
