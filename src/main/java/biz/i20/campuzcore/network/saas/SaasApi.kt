/*
 * Retrofit description of two domain lookups, the full domain list and one domain fetched by code.
 * Each is emitted once as an RxJava Single.
 */
package biz.i20.campuzcore.network.saas

import biz.i20.campuzcore.saas.model.ZalveroInstanceListResponse
import biz.i20.campuzcore.saas.model.ZalveroInstanceResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface SaasApi {

    /**
     * Kotlin callers that omit the argument send skip_dates=true.
     */
    @GET("domain/list")
    fun getEventsList(@Query("skip_dates") skipDates: Boolean = true): Single<ZalveroInstanceListResponse>

    @GET("domain")
    fun getEventByCode(@Query("code") code: String): Single<ZalveroInstanceResponse>

}
