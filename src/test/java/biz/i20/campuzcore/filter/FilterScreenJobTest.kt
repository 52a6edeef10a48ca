/*
 * Drives the app to the program-by-day list and through its filter screen, checking the list
 * before and after a place is picked. The first assertion shows Registration is listed unfiltered,
 * so its later absence comes from the filter.
 */
package biz.i20.campuzcore.filter

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The program's filter button opens the filter screen the list names; its places' checkboxes narrow the list.
@RunWith(RobolectricTestRunner::class)
class FilterScreenJobTest {

    private val host = AppHost().launch()

    @After
    fun stop() = host.stop()

    @Test
    fun checkingAPlaceKeepsOnlyItsEvents() {
        listOf("tap @nav_btn", "wait", "tap Program by day").forEach(host::step)
        assertTrue(host.screen(), "@title \"Registration\"" in host.screen())
        // Picking Main hall and applying must leave only that place's events: Product demo stays,
        // while Registration and anything in Conference hall drop out.
        listOf("tap icon ic_filter_settings", "tap Main hall", "tap Apply").forEach(host::step)
        val screen = host.screen()
        assertTrue(screen, "@title \"Product demo\"" in screen && "@place \"Main hall\"" in screen)
        assertFalse(screen, "Registration" in screen || "Conference hall" in screen)
    }
}
