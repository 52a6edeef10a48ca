package biz.i20.campuzcore.network

import okhttp3.OkHttpClient

/**
 * Last changes to every API client's OkHttp builder, such as what a test sets to reach a local
 * server.
 */
object HttpClientSetup {

    var configurator: (OkHttpClient.Builder) -> Unit = { }

    fun configure(builder: OkHttpClient.Builder) = configurator(builder)
}
