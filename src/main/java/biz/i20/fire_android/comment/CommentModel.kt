package biz.i20.fire_android.comment

/**
 * A model containing the data of a comment
 */
data class CommentModel(val message: CharSequence? = null, val timeMillis: Long? = null) {
    /**
     * Logs timeMillis under the label commentTimeMillis. Either field may be null.
     */
    override fun toString(): String {
        return "CommentModel(message=$message, commentTimeMillis=$timeMillis)"
    }
}
