/*
 * Checks that the live program shows the floating add button only to a user who holds the role the
 * seed grants.
 */
package app.access

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInAsMember

// The lists seed opens adding events (canCreateOrEditEvent) to role 3199, which Marta holds.
@RunWith(RobolectricTestRunner::class)
class RoleAccessJobTest {

    private val host = AppHost().launch()

    @After
    fun stop() = host.stop()

    @Test
    fun theAddButtonShowsOnTheProgramOnlyForAUserWithTheRole() {
        listOf("tap @nav_btn", "wait", "tap Program (live)").forEach(host::step)
        // When anonymous, the screen dump has no floating action button.
        assertFalse(host.screen(), "FloatingActionButton" in host.screen())
        host.signInAsMember("marta@example.org")
        // The navigation is repeated so the program is built again after sign-in.
        listOf("tap @nav_btn", "wait", "tap Program (live)").forEach(host::step)
        val screen = host.screen()
        // The seeded event must be listed and the button must be present on the same screen.
        assertTrue(screen, "\"Late addition: lightning talks\"" in screen && "FloatingActionButton" in screen)
    }
}
