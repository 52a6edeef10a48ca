/*
 * Launches the navigation area's event with its menu mode switched to tab_bar. It then checks the
 * bottom tabs, and that tapping one shows its screen and its label.
 */
package biz.i20.campuzcore.ui.activity.screen.bottomnav

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

@RunWith(RobolectricTestRunner::class)
class TabBarNavigationJobTest {

    private lateinit var host: AppHost

    // The navigation area's event, set to show its menu as a tab bar.
    @Before
    fun launch() {
        val seed = AppHost.seedOf("navigation")
        // The seed is edited before AppHost is built from it, so the launch sees the tab_bar mode.
        seed.getAsJsonObject("project").getAsJsonObject("settings").addProperty("menuMode", "tab_bar")
        host = AppHost(seed).launch()
    }

    @After
    fun stop() = host.stop()

    @Test
    fun tabsShowTheMenuAndATapShowsItsScreen() {
        val home = host.screen()
        // These asserts carry no message, so a failure doesn't print the screen.
        assertTrue("BottomNavigationItemView desc \"About the event\"" in home && "BottomNavigationItemView desc \"More\"" in home)

        host.step("tap About the event")
        val about = host.screen()
        assertTrue("\"Two days of talks and workshops.\"" in about)
        assertTrue("@navigation_bar_item_large_label_view \"About the event\"" in about)
    }
}
