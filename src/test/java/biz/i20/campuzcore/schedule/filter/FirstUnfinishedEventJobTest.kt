package biz.i20.campuzcore.schedule.filter

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The talk archive lists six ended talks, then one to come; with the event's "sdk" setting the list opens at the first that has not ended.
@RunWith(RobolectricTestRunner::class)
class FirstUnfinishedEventJobTest {

    private val host = AppHost().launch()

    @After
    fun stop() = host.stop()

    @Test
    fun theArchiveOpensAtTheTalkStillToCome() {
        listOf("away", """seed {"project": {"settings": {"sdk": true}}}""", "return", "tap @nav_btn", "wait", "tap Talk archive").forEach(host::step)
        val screen = host.screen()
        assertTrue(screen, "@title \"Reunion 2030\"" in screen)
        assertFalse(screen, "Archived talk 1\"" in screen)
    }
}
