/*
 * Turns transport failures and responses that carry an error into NetworkException. Subscribers
 * then handle one error type.
 */
package biz.i20.campuzcore.util.extensions

import biz.i20.campuzcore.network.NetworkException
import biz.i20.data.network.response.Response
import io.reactivex.Single
import io.reactivex.SingleSource

fun <T : Response> Single<T>.unwrapResponse(): Single<T> = this
    .onErrorResumeNext { it: Throwable ->
        it.toNetworkError()
    }
    .doOnSuccess { it.throwIfError() }

/**
 * An existing NetworkException passes through unchanged; any other throwable becomes its cause.
 */
private fun <T> Throwable.toNetworkError(): SingleSource<T> =
    Single.error(this as? NetworkException ?: NetworkException(this, null))

private fun Response.throwIfError() {
    if (error != null) {
        throw NetworkException(null, this)
    }
}
