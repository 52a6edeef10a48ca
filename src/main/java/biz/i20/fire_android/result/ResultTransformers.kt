package biz.i20.fire_android.result

import biz.i20.fire_android.api.ErrorResponse
import f.c.v

/**
 * Supplies reusable stream transformers. responseTransformer accepts only ErrorResponse subtypes.
 */
interface ResultTransformers {

    fun <T> singleTransformer(): v<T, T>

    fun <T : ErrorResponse> responseTransformer(): v<T, T>

}
