package biz.i20.fire_android.api

import biz.i20.fire_android.activity.UserLabel
import biz.i20.fire_android.app.AppConfig
import biz.i20.fire_android.model.Reaction
import biz.i20.fire_android.network.ApiKeyInterceptor
import biz.i20.fire_android.network.AsyncIgnoreInterceptor
import biz.i20.fire_android.network.AuthInterceptor
import biz.i20.fire_android.network.FingerprintInterceptor
import biz.i20.fire_android.network.RequestIdInterceptor
import io.reactivex.Single
import okhttp3.OkHttpClient

class LabelApiClient: BaseApiClient<LabelService>(LabelService::class.java), LabelService {

    override fun getBaseUrl(): String {
        return AppConfig.fireApiUrlProvider()
    }

    override fun postLabel(request: Reaction): Single<UserLabel> = execute {
        it.postLabel(request)
    }

    /**
     * Replaces the base chain. It leaves out WorkspaceInterceptor and the two 120-second
     * settings, so builder defaults apply. It adds AsyncIgnoreInterceptor before
     * RequestIdInterceptor and still keeps logging last.
     */
    override fun createHttpClient(): OkHttpClient {
        return okHttpClientBuilder
            .addInterceptor(FingerprintInterceptor())
            .addInterceptor(ApiKeyInterceptor())
            .addInterceptor(AuthInterceptor())
            .addInterceptor(AsyncIgnoreInterceptor())
            .addInterceptor(RequestIdInterceptor())
            .addInterceptor(loggingInterceptor)
            .build()
    }
}
