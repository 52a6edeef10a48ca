package biz.i20.campuzcore.common.result

/**
 * The outcome of one load: the data on success, or the error with the raw response it came in.
 */
class LoadResult<T> private constructor(
    val data: T?,
    val error: Throwable?,
    val response: Any?
) {
    constructor(data: T) : this(data, null, null)

    constructor(error: Throwable, response: Any?) : this(null, error, response)

    val isSuccess: Boolean
        get() = error == null
}
