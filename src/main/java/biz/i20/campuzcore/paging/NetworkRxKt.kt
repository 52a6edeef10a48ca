/*
 * Turns a Retrofit Single of wrapped responses into a Single of the body itself. Any failure,
 * whether from the request or from the body checks, reaches subscribers as a NetworkException.
 */
package biz.i20.campuzcore.paging

import biz.i20.campuzcore.network.NetworkException
import biz.i20.data.network.response.Response as BaseResponse
import io.reactivex.Single
import retrofit2.HttpException
import retrofit2.Response

/**
 * Unwraps the response body, turning HTTP failures, missing bodies and body errors into [NetworkException]
 */
fun <T : BaseResponse> Single<Response<T>>.unwrapResponse(): Single<T> {
    return this.compose {
        mapResponse(it)
    }
}

/**
 * Without JvmName this function and the extension above would share one JVM signature and fail to
 * compile. Java callers see it as unwrapResponseOf.
 */
@JvmName("unwrapResponseOf")
fun <T : BaseResponse> unwrapResponse(source: Single<Response<T>>): Single<T> = source.unwrapResponse()


/**
 * onErrorResumeNext comes after map, so exceptions thrown inside handleResponse are caught as
 * well.
 */
private fun <T : BaseResponse> mapResponse(source: Single<Response<T>>): Single<T> =
    source.map(::handleResponse)
        .onErrorResumeNext(::handleError)



/**
 * A NetworkException is passed on as it is, so it is never wrapped twice.
 */
private fun <T : BaseResponse> handleError(err: Throwable): Single<T> {
    return when (err) {
        is NetworkException ->
            Single.error(err)

        else ->
            Single.error(NetworkException(err, null))
    }
}


private fun <T : BaseResponse> handleResponse(response: Response<T>): T {
    if (!response.isSuccessful)
        throw NetworkException(HttpException(response), null)

    val body = response.body() ?: throw NetworkException(RuntimeException("Unknown error"), null)

    // A 2xx response whose body has a non-null error still fails, and the exception carries that
    // body.
    body.error?.let {
        throw NetworkException(null, body)
    }

    return body
}
