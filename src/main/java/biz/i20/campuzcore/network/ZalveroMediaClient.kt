/*
 * Exposes calls to list media boxes and to start and stop streams for one app instance, built on
 * the base client with that instance's media base URL. The companion caches clients through
 * ZalveroInstanceCache, with a factory that builds one per instance. Each call returns a Single
 * subscribed on the RxJava IO scheduler, so the request runs off the caller's thread.
 */
package biz.i20.campuzcore.network

import biz.i20.campuzcore.api.MediaBoxApi
import biz.i20.campuzcore.network.interceptor.HeaderInterceptor
import biz.i20.campuzcore.network.response.RequestIdInterceptor
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.saas.ZalveroInstance
import biz.i20.campuzcore.stream.CreateStreamRequest
import biz.i20.campuzcore.util.cache.ZalveroInstanceCache
import biz.i20.fire_android.api.PagedResponse
import com.google.gson.JsonObject
import com.readystatesoftware.chuck.ChuckInterceptor
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class ZalveroMediaClient(private val zalveroInstance: ZalveroInstance) : BaseApiClient(appContext(), zalveroInstance.config().mediaBaseUrl()) {

    companion object : ZalveroInstanceCache<ZalveroMediaClient>({ ZalveroMediaClient(it) }) {}

    /**
     * Built on first use. Application interceptors run in the order added, so the logging
     * interceptor, added last, sees the request as changed by the ones before it.
     */
    private val api: MediaBoxApi by lazy {
        val settings = zalveroInstance.authSettings()
        val client =
            createClientBuilder()
                .addInterceptor(HeaderInterceptor(settings))
                .addInterceptor(ChuckInterceptor(appContext()).showNotification(false))
                .addInterceptor(RequestIdInterceptor())
                .addInterceptor(createLoggingInterceptor())
                .build()
        val retrofit = createRetrofit(client)
        retrofit.create(MediaBoxApi::class.java)
    }

    fun getMediaBoxes(): Single<PagedResponse<JsonObject>> {
        return api.listMediaBoxes().subscribeOn(Schedulers.io())
    }

    fun startStream(boxId:Int, request: CreateStreamRequest): Single<Response<JsonObject>> {
        return api.startStream(boxId,request).subscribeOn(Schedulers.io())
    }

    fun stopStream(boxId:Int): Single<Response<JsonObject>> {
        return api.stopStream(boxId).subscribeOn(Schedulers.io())
    }
}
