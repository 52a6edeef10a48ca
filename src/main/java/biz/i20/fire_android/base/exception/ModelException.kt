package biz.i20.fire_android.base.exception

/**
 * A failure mapped to a message for the user: the server's error code, the string to show, and
 * the error it wraps, if any.
 */
class ModelException(
    val code: Int,
    val messageRes: Int,
    val wrappedError: Throwable? = null
) : Exception(null as String?, wrappedError) {

    val isWrapped: Boolean
        get() = wrappedError != null
}
