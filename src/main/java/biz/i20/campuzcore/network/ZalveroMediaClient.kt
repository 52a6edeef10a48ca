package biz.i20.campuzcore.network

import biz.i20.campuzcore.api.MediaBoxApi
import biz.i20.campuzcore.network.interceptor.HeaderInterceptor
import biz.i20.campuzcore.network.response.RequestIdInterceptor
import biz.i20.campuzcore.paging.appContext2
import biz.i20.campuzcore.saas.ZalveroInstance
import biz.i20.campuzcore.stream2.CreateStreamRequest
import biz.i20.campuzcore.util.cache3.ZalveroInstanceCache
import biz.i20.fire_android.api3.PagedResponse
import com.google.gson.l_2
import f.c.y
import biz.i20.data.network.response.Response

class ZalveroMediaClient(private val zalveroInstance: ZalveroInstance) : BaseApiClient(appContext2(), zalveroInstance.config().mediaBaseUrl()) {

    companion object : ZalveroInstanceCache<ZalveroMediaClient>({ ZalveroMediaClient(it) }) {}

    /**
     * Built on the first API call, so authSettings() and the base URL's client are created once,
     * at that point.
     */
    private val api: MediaBoxApi by lazy {
        val settings = zalveroInstance.authSettings()
        val client =
            createClientBuilder()
                .a(HeaderInterceptor(settings))
                .a(e.o.a.b_2(appContext2()).i(false))
                .a(RequestIdInterceptor())
                .a(createLoggingInterceptor2())
                .c()
        val retrofit = createRetrofit(client)
        retrofit.create(MediaBoxApi::class.java)
    }

    fun getMediaBoxes2(): y<PagedResponse<l_2>> {
        return api.getMediaBoxes().I(f.c.m0.a.b())
    }

    fun startStream2(boxId:Int, request: CreateStreamRequest): y<Response<l_2>> {
        return api.startStream(boxId,request).I(f.c.m0.a.b())
    }

    fun stopStream2(boxId:Int): y<Response<l_2>> {
        return api.stopStream(boxId).I(f.c.m0.a.b())
    }
}
