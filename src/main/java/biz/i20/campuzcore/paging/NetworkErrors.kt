package biz.i20.campuzcore.paging

import biz.i20.campuzcore.network.NetworkException
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.HttpException
import biz.i20.data.network.response.Response as ApiResponse

/**
 * Any failure reaches subscribers as a [NetworkException]; one that already is passes unchanged.
 */
private fun Throwable.asNetworkException(): NetworkException =
        this as? NetworkException ?: NetworkException(this, null)

fun <T> Single<T>.mapErrorsToNetworkException(): Single<T> =
        onErrorResumeNext { err: Throwable -> Single.error(err.asNetworkException()) }

fun <T> Observable<T>.mapErrorsToNetworkException(): Observable<T> =
        onErrorResumeNext { err: Throwable -> Observable.error(err.asNetworkException()) }

fun <T> Maybe<T>.mapErrorsToNetworkException(): Maybe<T> =
        onErrorResumeNext { err: Throwable -> Maybe.error(err.asNetworkException()) }

fun Completable.mapErrorsToNetworkException(): Completable =
        onErrorResumeNext { err: Throwable -> Completable.error(err.asNetworkException()) }

/**
 * Unwraps a server answer: an HTTP failure, a missing body or a body with an error object fails
 * with a [NetworkException]; otherwise the body goes on.
 */
private fun <T> retrofit2.Response<T>.bodyOrThrow(): T {
    val body = body()
    if (!isSuccessful || body == null) throw NetworkException(HttpException(this), body as? ApiResponse)
    if (body is ApiResponse && !body.isSuccessful) throw NetworkException(null, body)
    return body
}

@JvmName("mapResponseErrorsToNetworkException")
fun <T> Single<retrofit2.Response<T>>.mapErrorsToNetworkException(): Single<T> =
        map { it.bodyOrThrow() }.onErrorResumeNext { err: Throwable -> Single.error(err.asNetworkException()) }

@JvmName("mapResponseErrorsToNetworkException")
fun <T> Observable<retrofit2.Response<T>>.mapErrorsToNetworkException(): Observable<T> =
        map { it.bodyOrThrow() }.onErrorResumeNext { err: Throwable -> Observable.error(err.asNetworkException()) }
