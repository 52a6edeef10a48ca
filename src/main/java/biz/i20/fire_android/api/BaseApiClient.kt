/*
 * Builds Retrofit proxies for a service interface on top of OkHttp and runs their Rx calls off the
 * main thread. Subclasses supply the base URL and may replace createHttpClient. Each read of api
 * runs createHttpClient, then createRetrofit, then create(cls), so every execute call gets a new
 * client and a new proxy. The only state shared across calls and instances is the lazily created
 * disk cache in the companion.
 */
package biz.i20.fire_android.api

import biz.i20.fire_android.network.ApiKeyInterceptor
import biz.i20.fire_android.network.AuthInterceptor
import biz.i20.fire_android.network.FingerprintInterceptor
import biz.i20.fire_android.network.RequestIdInterceptor
import biz.i20.fire_android.network.WorkspaceInterceptor
import biz.i20.fire_android.app.FireApp
import biz.i20.fire_android.core.api.converter.BooleanRetrofitConverterFactory
import biz.i20.fire_android.core.api.converter.EnumRetrofitConverterFactory
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.Converter
import retrofit2.Retrofit
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

abstract class BaseApiClient<Api>(private val cls: Class<Api>) {

    companion object {
        /**
         * 10 * 1024 * 1024 = 10,485,760 bytes, the size cap handed to okhttp3.Cache.
         */
        private const val SIZE_OF_CACHE = 10 * 1024 * 1024

        /**
         * Created on the first builder access and reused by every subclass after that, so all
         * clients share one cache directory. The application from FireApp must already be
         * available when this first runs.
         */
        private val sharedCache: okhttp3.Cache by lazy {
            val ctx = FireApp.getApplication().getApp()
            okhttp3.Cache(ctx.cacheDir, SIZE_OF_CACHE.toLong())
        }
    }

    protected abstract fun getBaseUrl() : String

    private fun createConverterFactory(): Converter.Factory {
        val gson = com.google.gson.GsonBuilder()
            .setLenient()
            .create()
        return retrofit2.converter.gson.GsonConverterFactory.create(gson)
    }

    /**
     * This is a getter, not a stored value. Each read rebuilds the client and the Retrofit
     * instance and calls getBaseUrl again, so a changed base URL applies from the next call on.
     */
    private val api: Api
        get() = createRetrofit(
            getBaseUrl(),
            createHttpClient()
        ).create(cls)


    // Runs the call on the io scheduler and delivers the result on the main thread
    fun <T> execute(consumer: (Api) -> Single<T>): Single<T> {
        return consumer(api)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }


    val loggingInterceptor: okhttp3.logging.HttpLoggingInterceptor
        get() = okhttp3.logging.HttpLoggingInterceptor { message -> timber.log.Timber.d(message) }.apply { setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY) }

    /**
     * Application interceptors run in the order they are added. The logging interceptor is added
     * last, so it sees the headers the earlier ones add. Both timeouts are 120 seconds.
     */
    protected open fun createHttpClient(): OkHttpClient
    {
        return okHttpClientBuilder
            .addInterceptor(WorkspaceInterceptor())
            .addInterceptor(FingerprintInterceptor())
            .addInterceptor(ApiKeyInterceptor())
            .addInterceptor(AuthInterceptor())
            .readTimeout(120, TimeUnit.SECONDS)
            .connectTimeout(120, TimeUnit.SECONDS)
            .addInterceptor(RequestIdInterceptor())
            .addInterceptor(loggingInterceptor)
            .build()
    }

    // The OkHttp builder with only the disk cache set, without any interceptors
    val okHttpClientBuilder: OkHttpClient.Builder
        get() {
            return OkHttpClient.Builder().cache(sharedCache)
        }

    protected fun createRetrofit(baseUrl: String, client: OkHttpClient): Retrofit
    {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(createConverterFactory())
            .callbackExecutor(Executors.newCachedThreadPool())
            .addConverterFactory(BooleanRetrofitConverterFactory())
            .addConverterFactory(EnumRetrofitConverterFactory())
            .build()
    }
}
