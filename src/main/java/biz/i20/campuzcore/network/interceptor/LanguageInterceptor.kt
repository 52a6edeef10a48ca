/*
 * Tags each request with the current language in X-API-Language, except requests whose URL
 * contains auth?mode=login, which are sent unchanged. When the language manager reports a change,
 * all stored ETags are dropped first and resetToSystemLanguage is called, so this clearing happens
 * on the first request after the change.
 */
package biz.i20.campuzcore.network.interceptor

import biz.i20.campuzcore.settings.LanguageManager
import biz.i20.campuzcore.network.EtagStore
import biz.i20.campuzcore.paging.appContext
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

class LanguageInterceptor(
    private val etagStorage: EtagStore,
    private val localeManager: LanguageManager
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        // cached etags belong to the previous language
        if (localeManager.isLanguageChanged()) {
            Timber.d("Branch.IO clear etag by languageinterceptor")
            etagStorage.clearAllEtags();
            localeManager.resetToSystemLanguage();
        }

        return if (!chain.request().url().toString().contains("auth?mode=login")) {

            val currentLocale = localeManager.getCurrentLanguage(appContext())
            val newRequest = chain.request().newBuilder().addHeader("X-API-Language", currentLocale).build()
            chain.proceed(newRequest)

        } else {
            chain.proceed(chain.request())
        }

    }

}
