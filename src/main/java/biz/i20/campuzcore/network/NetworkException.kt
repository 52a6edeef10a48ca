/*
 * Wraps a failed call as an unchecked exception. It takes the message and status code from a
 * Retrofit HttpException when present, otherwise from the response's error, with 0 as the
 * last-resort code.
 */
package biz.i20.campuzcore.network

import biz.i20.data.network.response.Response
import retrofit2.HttpException

class NetworkException(val throwable: Throwable?, val response: Response?) : RuntimeException(throwable){

    override val message:String?
        get() = (throwable as? HttpException)?.message() ?: response?.error?.message


    fun statusCode():Int{
        return (throwable as? HttpException)?.code() ?: response?.error?.code ?: 0
    }
}
