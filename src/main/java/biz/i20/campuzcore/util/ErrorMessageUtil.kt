package biz.i20.campuzcore.util


object ErrorMessageUtil {
    /**
     * The text a user is shown for this failure.
     */
    fun getMessage(throwable: Throwable): String = ErrorMessages.toUserMessage(throwable)
}
