package biz.i20.campuzcore.paging

import biz.i20.campuzcore.network.NetworkException
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import biz.i20.data.network.response.Response as BaseResponse
import retrofit2.Response

/**
 * Any failure reaches subscribers as a [NetworkException]; one that already is passes unchanged.
 */
private fun Throwable.asNetworkException(): NetworkException =
        this as? NetworkException ?: NetworkException(this, null)

fun <T> Single<T>.mapErrorsToNetworkException(): Single<T> =
        onErrorResumeNext { err: Throwable -> Single.error(err.asNetworkException()) }

/**
 * A Retrofit response is unwrapped to its body as [unwrapResponse] does: HTTP failures, a missing
 * body and a body carrying an error all reach subscribers as a [NetworkException].
 */
@JvmName("mapResponseErrorsToNetworkException")
fun <T : BaseResponse> Single<Response<T>>.mapErrorsToNetworkException(): Single<T> = unwrapResponse()

fun <T> Observable<T>.mapErrorsToNetworkException(): Observable<T> =
        onErrorResumeNext { err: Throwable -> Observable.error(err.asNetworkException()) }

fun <T> Maybe<T>.mapErrorsToNetworkException(): Maybe<T> =
        onErrorResumeNext { err: Throwable -> Maybe.error(err.asNetworkException()) }

fun Completable.mapErrorsToNetworkException(): Completable =
        onErrorResumeNext { err: Throwable -> Completable.error(err.asNetworkException()) }
