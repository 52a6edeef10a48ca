/*
 * The start: `bash tools/start.sh [SEED_DIR] [STEPS]` runs this under Robolectric (the app's host here). It boots the
 * manifest's application, launches the launcher activity against StandInServer, prints the screen, then does each line
 * of the steps file and prints the screen again. A step that can't be done ends the run with exit 1.
 */
package standin.start

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer
import java.io.File
import kotlin.system.exitProcess

@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun run() {
        val host = AppHost(StandInServer.seed(File(System.getProperty("start.seed")?.takeIf { it.isNotEmpty() } ?: AppHost.seedDir.path)))
        val png = System.getProperty("start.png")?.takeIf { it.isNotEmpty() }?.let(::File)
        try {
            host.launch()
            print(host.screen())
            png?.let(host::savePng)
            val steps = System.getProperty("start.steps")?.takeIf { it.isNotEmpty() }?.let { File(it).readLines() }.orEmpty()
            steps.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.forEach { line ->
                println("> $line")
                host.step(line)
                print(host.screen())
                png?.let(host::savePng)
            }
        } finally {
            host.stop()
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(Start::class.java)
            result.failures.forEach { println("start failed: " + if (it.exception is AppHost.StepFailed) it.message else it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
