package biz.i20.fire_android.api3

import biz.i20.fire_android.activity2.UserLabel
import biz.i20.fire_android.app.AppConfig
import biz.i20.fire_android.model.Reaction
import biz.i20.fire_android.network.ApiKeyInterceptor
import biz.i20.fire_android.api3.network.IgnoreAsyncInterceptor
import biz.i20.fire_android.api3.network.AuthorizationInterceptor
import biz.i20.fire_android.api3.network.FingerprintHeaderInterceptor
import biz.i20.fire_android.network.RequestIdInterceptor
import f.c.y
import k.d0

class LabelApiClient: BaseApiClient<LabelService>(LabelService::class.java), LabelService {

    override fun getBaseUrl(): String {
        return AppConfig.userAgent.getValue()
    }

    override fun postLabel(request: Reaction): y<UserLabel> = execute {
        it.postLabel(request)
    }

    /**
     * Replaces the base chain. It leaves out WorkspaceIdInterceptor and the two 120-second
     * settings, so builder defaults apply. It adds IgnoreAsyncInterceptor before
     * RequestIdInterceptor and still keeps logging last.
     */
    override fun createHttpClient(): d0 {
        return okHttpClientBuilder
            .a(FingerprintHeaderInterceptor())
            .a(ApiKeyInterceptor())
            .a(AuthorizationInterceptor())
            .a(IgnoreAsyncInterceptor())
            .a(RequestIdInterceptor())
            .a(loggingInterceptor)
            .c()
    }
}
