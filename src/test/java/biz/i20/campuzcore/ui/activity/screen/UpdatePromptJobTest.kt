/*
 * Launches and sends the app to the background, then seeds an update with version 1000 and a store
 * url. It brings the app back and checks the prompt's title, and that tapping Update leads to the
 * seeded url.
 */
package biz.i20.campuzcore.ui.activity.screen

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The event announces a higher app version: the screen asks for the update and its button opens the store.
@RunWith(RobolectricTestRunner::class)
class UpdatePromptJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aNewerVersionIsOfferedInTheStore() {
        host.launch()
        // The seed is changed while the app is away, so that the return shows the new settings.
        host.step("away")
        host.step("seed {\"project\": {\"settings\": {\"update\": {\"updateData\": {\"version\": 1000, \"title\": \"A new version\"," +
            " \"buttonText\": \"Update\", \"url\": \"market://details?id=org.zalvero.polymedia\"}}}}}")
        host.step("return")
        host.screen().let { assertTrue(it, "\"A new version\"" in it) }
        host.step("tap Update")
        host.screen().let { assertTrue(it, "market://details?id=org.zalvero.polymedia" in it) }
    }
}
