package biz.i20.fire_android.api3

import biz.i20.fire_android.network.ApiKeyInterceptor
import biz.i20.fire_android.api3.network.AuthorizationInterceptor
import biz.i20.fire_android.api3.network.FingerprintHeaderInterceptor
import biz.i20.fire_android.network.RequestIdInterceptor
import biz.i20.fire_android.api3.network.WorkspaceIdInterceptor
import biz.i20.fire_android.app.FireApp
import biz.i20.fire_android.core.api.converter.BooleanRetrofitConverterFactory
import biz.i20.fire_android.core.api.converter.EnumRetrofitConverterFactory
import f.c.y
import k.d0
import retrofit2.adapter.rxjava2.g_2
import retrofit2.h_2
import retrofit2.t
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Api is the Retrofit service interface; cls is the class the proxy is built from.
 */
abstract class BaseApiClient<Api>(private val cls: Class<Api>) {

    companion object {
        /**
         * 10 * 1024 * 1024 = 10,485,760 bytes of HTTP disk cache under the app's cacheDir.
         */
        private const val SIZE_OF_CACHE = 10 * 1024 * 1024
    }

    protected abstract fun getBaseUrl() : String

    private fun createConverterFactory(): h_2.a {
        val gson = com.google.gson.e_2()
            .e()
            .b()
        return retrofit2.y.a.a.f(gson)
    }

    /**
     * Has no backing field, so every read builds a new HTTP client and Retrofit instance, reading
     * getBaseUrl() again each time.
     */
    private val api: Api
        get() = createRetrofit(
            getBaseUrl(),
            createHttpClient()
        ).b(cls)


    // Runs the call on the io scheduler and delivers the result on the main thread
    fun <T> execute(consumer: (Api) -> y<T>): y<T> {
        return consumer(api)
            .z(f.c.e0.c.a.a())
            .I(f.c.m0.a.b())
    }


    val loggingInterceptor: k.o0.a
        get() = k.o0.a { message -> o.a.a.a(message) }.apply { d(k.o0.a.a_2.BODY) }

    /**
     * Logging is added last, after every header interceptor. Two 120-second timeouts are also set
     * here.
     */
    protected open fun createHttpClient(): d0
    {
        // The getter returns a fresh builder each time, so interceptors added here never pile up
        // across clients.
        return okHttpClientBuilder
            .a(WorkspaceIdInterceptor())
            .a(FingerprintHeaderInterceptor())
            .a(ApiKeyInterceptor())
            .a(AuthorizationInterceptor())
            .i(120, TimeUnit.SECONDS)
            .e(120, TimeUnit.SECONDS)
            .a(RequestIdInterceptor())
            .a(loggingInterceptor)
            .c()
    }

    // The OkHttp builder with only the disk cache set, without any interceptors
    val okHttpClientBuilder: d0.b_2
        get() {
            // The application must be initialised before any client is built, since the cache
            // directory comes from it.
            val ctx = FireApp.getApplication().getApp()
            return d0.b_2().d(
                k.h_2(
                    ctx.cacheDir,
                    SIZE_OF_CACHE.toLong()
                )
            )
        }

    /**
     * Retrofit consults converter factories in the order they are added, so the Gson factory is
     * asked before the Boolean and Enum ones.
     */
    protected fun createRetrofit(baseUrl: String, client: d0): t
    {
        return t.b_2()
            .c(baseUrl)
            .h(client)
            .a(g_2.d())
            .b(createConverterFactory())
            .g(Executors.newCachedThreadPool())
            .b(BooleanRetrofitConverterFactory())
            .b(EnumRetrofitConverterFactory())
            .e()
    }
}
