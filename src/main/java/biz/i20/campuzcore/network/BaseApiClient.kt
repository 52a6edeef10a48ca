/*
 * Provides the shared pieces from which API clients assemble an OkHttp client and a Retrofit
 * instance for one base URL. A subclass calls createClientBuilder to get the common cookie jar,
 * interceptors, cache and timeouts, then adds its own interceptors, such as the one from
 * createLoggingInterceptor. It builds the client and passes it to createRetrofit. The base URL is
 * normalized once at construction. The persistent cookie store is held per instance, so every
 * client built from one instance shares its cookies.
 */
package biz.i20.campuzcore.network

import android.content.Context
import biz.i20.campuzcore.network.interceptor.ConnectionCloseInterceptor
import biz.i20.campuzcore.network.interceptor.ProgressInterceptor
import biz.i20.campuzcore.util.ZalveroUtils
import com.google.gson.Gson
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

open class BaseApiClient(
    protected val appContext: Context,
    baseUrl: String
) {

    companion object

    /**
     * One store per instance, backed by SharedPreferences, so cookies outlive the client and the
     * process.
     */
    private val cookieStore = PersistentCookieStore(appContext)

    private var mBaseUrl: String = normalizeBaseUrl(baseUrl)

    private fun logDebug(str: String) {
        Timber.d(str)
    }

    // Collapses duplicate slashes (except after "http:") and ensures a trailing slash
    private fun normalizeBaseUrl(baseUrl: String): String {
        val normalized = baseUrl.replace("(?<!http:)//".toRegex(), "/")
        return if (normalized.lastOrNull() != '/') "$normalized/" else normalized
    }

    protected fun createLoggingInterceptor(): HttpLoggingInterceptor {
        val loggingInterceptor = HttpLoggingInterceptor { s ->
            logDebug(s)
        }
        // BODY logs request and response headers and bodies, with each line going to Timber at
        // debug level.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        return loggingInterceptor


    }

    protected fun createClientBuilder(): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
            .cookieJar(cookieStore)
            .addNetworkInterceptor(ProgressInterceptor())
            .addNetworkInterceptor(ConnectionCloseInterceptor())
        // A 10 MiB HTTP response cache in the app's cache directory.
        builder.cache(Cache(appContext.cacheDir, 10L * 1024 * 1024))
        builder.readTimeout(120, TimeUnit.SECONDS)
        builder.connectTimeout(120, TimeUnit.SECONDS)
        // Receives the builder after the defaults above are set.
        HttpClientSetup.configure(builder)
        return builder
    }

    /**
     * Sets up the socket factory with the platform's default trust store.
     */
    protected fun applySocketFactory(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(null as KeyStore?)
        // Only the first trust manager is used, and OkHttp needs it passed together with the
        // socket factory.
        val trustManager = trustManagerFactory.trustManagers[0] as X509TrustManager
        val sslContext = SSLContext.getInstance("SSL")
        sslContext.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
        builder.sslSocketFactory(sslContext.socketFactory, trustManager)
        return builder
    }

    protected fun createRetrofit(client: OkHttpClient, gson: Gson = ZalveroUtils.gson): Retrofit {
        Timber.d("Initialize retrofit with baseUrl=$mBaseUrl")
        return Retrofit.Builder().baseUrl(mBaseUrl)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(StringConverterFactory())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .callbackExecutor(Executors.newCachedThreadPool())
            .build()
    }

}
