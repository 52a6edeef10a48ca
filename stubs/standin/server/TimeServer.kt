/*
 * Stand-in for the phone's network time server (the NTP pool the app's clock asks), which is not to be had here: an SNTP
 * server (RFC 4330) on a free UDP port of this machine, answering each request with this machine's time.
 */
package standin.server

import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import kotlin.concurrent.thread

object TimeServer {

    private val socket by lazy {
        DatagramSocket(0, InetAddress.getLoopbackAddress()).also { socket ->
            thread(isDaemon = true, name = "standin-sntp") {
                while (true) {
                    val request = DatagramPacket(ByteArray(48), 48)
                    try { socket.receive(request) } catch (e: IOException) { break }
                    val received = System.currentTimeMillis()
                    val answer = ByteArray(48)
                    answer[0] = ((request.data[0].toInt() and 0x38) or 4).toByte() // the client's version, server mode
                    answer[1] = 1 // stratum: a primary clock
                    System.arraycopy(request.data, 40, answer, 24, 8) // originate: the client's transmit time
                    ntpTime(answer, 32, received)
                    ntpTime(answer, 40, System.currentTimeMillis())
                    socket.send(DatagramPacket(answer, 48, request.socketAddress))
                }
            }
        }
    }

    /** The UDP port it answers on, started on first use. */
    val port: Int get() = socket.localPort

    /** [millis] (Unix time) as an NTP timestamp at [offset]: seconds since 1900, then the fraction of a second. */
    private fun ntpTime(into: ByteArray, offset: Int, millis: Long) {
        val seconds = millis / 1000 + 2_208_988_800L
        val fraction = (millis % 1000) * 0x100000000L / 1000
        for (i in 0 until 4) {
            into[offset + i] = (seconds shr (24 - 8 * i)).toByte()
            into[offset + 4 + i] = (fraction shr (24 - 8 * i)).toByte()
        }
    }
}
