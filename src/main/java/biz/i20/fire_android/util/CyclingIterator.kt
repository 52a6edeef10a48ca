package biz.i20.fire_android.util

/**
 * Goes through the supplied items and starts over with a fresh iterator from the supplier when
 * they run out; null when the supplier gives nothing.
 */
class CyclingIterator<T>(private val supplier: () -> Iterator<T>) {
    private var current: Iterator<T> = supplier()

    fun next(): T? {
        if (!current.hasNext()) {
            current = supplier()
        }
        return if (current.hasNext()) current.next() else null
    }
}
