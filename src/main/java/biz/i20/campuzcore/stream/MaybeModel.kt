/*
 * Wraps a possibly null value so empty results can travel through Rx streams.
 */
package biz.i20.campuzcore.stream

internal data class MaybeModel<T>(val model: T? = null) {
    
    fun hasModel(): Boolean {
        return model != null
    }
    
    fun identity(value: T): T {
        return value
    }
    
}
