/*
 * Provides RxJava Observable transformers, one generic and one for ErrorResponse-based API
 * responses.
 */
package biz.i20.fire_android.result

import biz.i20.fire_android.api.ErrorResponse
import io.reactivex.ObservableTransformer

interface ResultTransformers {

    fun <T> singleTransformer(): ObservableTransformer<T, T>

    fun <T : ErrorResponse> responseTransformer(): ObservableTransformer<T, T>

}
