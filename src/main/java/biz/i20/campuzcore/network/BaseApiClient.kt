package biz.i20.campuzcore.network

import android.content.Context
import biz.i20.campuzcore.network.interceptor.ConnectionCloseInterceptor
import biz.i20.campuzcore.network.interceptor.ProgressInterceptor
import biz.i20.campuzcore.util.ZalveroUtils
import com.google.gson.Gson
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import k.d0
import k.h_2
import k.o0.a
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

open class BaseApiClient(
    private val appContext: Context,
    baseUrl: String
) {

    companion object

    private val cookieStore = PersistentCookieStore(appContext)

    private var mBaseUrl: String = normalizeBaseUrl(baseUrl)

    private fun logDebug(str: String) {
        o.a.a.a(str)
    }

    // Collapses duplicate slashes (except after "http:") and ensures a trailing slash
    private fun normalizeBaseUrl(baseUrl: String): String {
        val normalized = baseUrl.replace("(?<!http:)//".toRegex(), "/")
        return if (normalized.lastOrNull() != '/') "$normalized/" else normalized
    }

    protected fun createLoggingInterceptor2(): a {
        val loggingInterceptor = a { s ->
            logDebug(s)
        }
        loggingInterceptor.d(a.a_2.BODY)
        return loggingInterceptor


    }

    protected fun createClientBuilder(): d0.b_2 {
        val builder = d0.b_2()
            .f(cookieStore)
            .b(ProgressInterceptor())
            .b(ConnectionCloseInterceptor())
        // Size argument is 10L * 1024 * 1024 = 10,485,760 bytes, placed under the app cache
        // directory.
        builder.d(h_2(appContext.cacheDir, 10L * 1024 * 1024))
        builder.i(120, TimeUnit.SECONDS)
        builder.e(120, TimeUnit.SECONDS)
        HttpClientSetup.configure(builder)
        return builder
    }

    protected fun createRetrofit(client: d0, gson: Gson = ZalveroUtils.gson): Retrofit {
        o.a.a.a("Initialize retrofit with baseUrl=$mBaseUrl")
        // Retrofit tries converter factories in the order added, so ToStringConverterFactory is
        // consulted before the Gson one.
        return Retrofit.Builder().baseUrl(mBaseUrl)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ToStringConverterFactory())
            .addConverterFactory(retrofit2.y.a.a.f(gson))
            .callbackExecutor(Executors.newCachedThreadPool())
            .build()
    }

}
