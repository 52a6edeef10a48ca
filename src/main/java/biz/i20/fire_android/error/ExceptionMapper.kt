/*
 * Turns an integer code and a throwable into a ModelException.
 */
package biz.i20.fire_android.error

import biz.i20.fire_android.base.exception.ModelException

interface ExceptionMapper {

    fun create(code: Int, t: Throwable): ModelException

    companion object
}
