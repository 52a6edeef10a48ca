/*
 * Builds a Retrofit client for the SaaS server and exposes its domain lookups as Singles. The
 * constructor is private, so callers go through the lazy companion instance. That instance is
 * created on first access from the app context and the server URL in ServerDefaults. Interceptors
 * run in the order they are added: headers first, then Chuck capture with its notification off,
 * then logging. Because logging comes last, it sees the headers the first interceptor added.
 */
package biz.i20.campuzcore.network.saas

import android.content.Context
import biz.i20.campuzcore.auth.session.settings.defaults.ServerDefaults as KeyManager
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.network.BaseApiClient
import biz.i20.campuzcore.saas.model.ZalveroInstanceListResponse
import biz.i20.campuzcore.saas.model.ZalveroInstanceResponse
import biz.i20.campuzcore.util.extensions.unwrapResponse as throwErrorsIfExists
import com.readystatesoftware.chuck.ChuckInterceptor
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class SaasApiManager private constructor(context: Context, baseUrl: String) : BaseApiClient(context, baseUrl) {

    private val api: SaasApi

    init {
        val chuckInterceptor = ChuckInterceptor(context).showNotification(false)
        val clientBuilder = createClientBuilder()
                .addInterceptor(HeadersInterceptor())
                .addInterceptor(chuckInterceptor)
                .addInterceptor(createLoggingInterceptor())
                .build()


        api = createRetrofit(clientBuilder).create(SaasApi::class.java)

    }



    /**
     * Each lookup passes through the unwrapResponse extension, imported as throwErrorsIfExists,
     * and is subscribed on Schedulers.io() so the network call runs off the caller's thread.
     */
    fun loadEventByCode(code: String): Single<ZalveroInstanceResponse> = api.getEventByCode(code)
            .throwErrorsIfExists()
            .subscribeOn(Schedulers.io())

    fun loadEventsList(): Single<ZalveroInstanceListResponse> = api.getEventsList()
            .throwErrorsIfExists()
            .subscribeOn(Schedulers.io())


    companion object {

        // lazy fixes the server URL at first access; later changes in ServerDefaults do not
        // rebuild this client.
        val instance by lazy { SaasApiManager(appContext(), KeyManager.serverUrl()) }

    }

}
