/*
 * An IllegalStateException that carries a poll name, a selected count and a limit; only
 * selectedChoices is private.
 */
package biz.i20.campuzcore.ng.engine.component.vote.exception

class MaxChoicesExceedException(
        val pollName: String,
        private val selectedChoices: Int,
        val maxChoices: Int
) : IllegalStateException() {
    companion object
}
