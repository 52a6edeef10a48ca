package biz.i20.campuzcore.paging

import biz.i20.campuzcore.network.NetworkException
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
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
 * A server answer: its body goes on, and failures arrive as a [NetworkException] (see unwrapResponse).
 */
@JvmName("mapResponseErrorsToNetworkException")
fun <T : ApiResponse> Single<retrofit2.Response<T>>.mapErrorsToNetworkException(): Single<T> = unwrapResponse()
