/*
 * Holds either a success value or a failure throwable, chosen by the constructor; the other
 * accessor returns null.
 */
package biz.i20.fire_android.result

class Result<T> {

    /**
     * Set only by the constructor, so a success may still hold a null value when T is nullable.
     */
    private val success: Boolean
    private var value: T? = null
    private var error: Throwable? = null

    constructor(value: T) {
        success = true
        this.value = value
    }

    constructor(error: Throwable) {
        success = false
        this.error = error
    }

    fun getValue(): T? = value
    fun getError(): Throwable? = error
    fun isSuccess() = success

    companion object {

        fun <T> failure(err: Throwable): Result<T> = Result(err)

        fun <T> success(value: T): Result<T> = Result(value)
    }

}
