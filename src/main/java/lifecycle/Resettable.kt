package lifecycle

/**
 * A view or holder that can be put back into its initial state, so that it can be used again.
 */
interface Resettable {
    fun reset()
}
