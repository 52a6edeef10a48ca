package app.base.util

import java.io.InputStream
import java.io.OutputStream

object IOUtil {

    /**
     * Copies everything left in [input] to [output] in 64 KiB chunks. Neither stream is closed.
     */
    @JvmStatic
    fun fastCopy(input: InputStream, output: OutputStream): Long = input.copyTo(output, 64 * 1024)
}
