/*
 * The phone's network time, set up as Robolectric sets up the phone, before the app's process (its application) starts:
 * TrueTime's `truetime.port` setting is pointed at the stand-in time server on this machine.
 */
package standin.start

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import standin.server.TimeServer

class PhoneTime : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        System.setProperty("truetime.port", TimeServer.port.toString())
    }
}
