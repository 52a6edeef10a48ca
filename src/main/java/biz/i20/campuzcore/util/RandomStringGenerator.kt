/*
 * Produces random strings of a fixed length drawn from a symbol set, by default upper- and
 * lowercase Latin letters and digits (62 symbols), using SecureRandom.
 */
package biz.i20.campuzcore.util

import java.security.SecureRandom
import java.util.Locale
import java.util.Random

class RandomStringGenerator constructor(
    length: Int = 16,
    private val random: Random = SecureRandom(),
    symbols: String = DEFAULT_SYMBOLS
) {

    private val symbols: CharArray
    private val buffer: CharArray

    companion object {
        private val LOWER_CASE_LETTERS = ("ABCDEFGHIJKLMNOPQRSTUVWXYZ").lowercase(Locale.ROOT)
        private const val NUMBERS = "0123456789"
        private val DEFAULT_SYMBOLS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + LOWER_CASE_LETTERS + NUMBERS
    }

    init {
        if (length < 1) throw IllegalArgumentException()
        if (symbols.length < 2) throw IllegalArgumentException()
        this.symbols = symbols.toCharArray()
        buffer = CharArray(length)
    }

    /**
     * Each character is picked independently and uniformly by index, e.g. length 16 over 62
     * symbols gives 62^16 possible strings; the shared buffer is copied into a new String.
     */
    fun nextString(): String {
        for (idx in buffer.indices)
            buffer[idx] = symbols[random.nextInt(symbols.size)]
        return String(buffer)
    }

}
