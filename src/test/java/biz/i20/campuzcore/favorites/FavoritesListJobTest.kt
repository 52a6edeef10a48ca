package biz.i20.campuzcore.favorites

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInAsMember

// The event with its sign-in and schedule areas alone.
@RunWith(RobolectricTestRunner::class)
class FavoritesListJobTest {

    private val host = AppHost(AppHost.seedOf("navigation", "accounts", "schedule"))

    @After
    fun stop() = host.stop()

    // The alert of a new bookmark opens the list of the user's bookmarks, grouped by type.
    @Test
    fun theBookmarkAlertOpensTheBookmarkedEvents() {
        host.launch()
        host.signInAsMember("olga@example.org")
        listOf("tap @nav_btn", "wait", "tap Schedule", "tap Closing talk", "wait", "tap @favorite_btn", "back",
            "tap Product demo", "wait", "tap @favorite_btn", "tap Added to bookmarks", "wait").forEach(host::step)
        val screen = host.screen()
        assertTrue(screen, "@title \"2 events\"" in screen && "@title \"Closing talk\"" in screen && "@title \"Product demo\"" in screen)
    }
}
