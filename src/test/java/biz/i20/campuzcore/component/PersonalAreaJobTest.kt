package biz.i20.campuzcore.component

import biz.i20.campuzcore.auth.session.ProtobrainSettings
import biz.i20.campuzcore.auth.session.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The broadcast module's personal area (drawer, "Personal area": the userProfile component): each row calls its method.
@RunWith(RobolectricTestRunner::class)
class PersonalAreaJobTest {

    private val host = AppHost().launch()

    @After
    fun stop() = host.stop()

    private fun open() = listOf("tap @nav_btn", "wait", "tap Personal area").forEach(host::step)

    @Test
    fun theAccessesRowOpensTheAccessesList() {
        open()
        host.step("tap @option_accesses")
        assertTrue(host.screen(), "TabView desc \"Course\"" in host.screen() && "@option_accesses" !in host.screen())
    }

    // The accounts seed turns the guide on (guideVisible).
    @Test
    fun theGuideRowOpensTheGuide() {
        open()
        listOf("tap @option_guide", "wait").forEach(host::step)
        val screen = host.screen()
        assertTrue(screen, "@option_guide" !in screen && screen.lines().any { it.trim() == "ImageView" })
    }

    // The accounts seed's fireSupportEmail is the address.
    @Test
    fun theSupportRowHandsTheMailAppTheSupportAddress() {
        open()
        host.step("tap @option_support")
        val screen = host.screen()
        assertTrue(screen, "opens outside the app: android.intent.action.SENDTO mailto:help@example.org" in screen)
    }

    // The sign-in answer's protobrain block is the broadcast module's session; Log out ends it and the user's, and the
    // Personal area then shows no name.
    @Test
    fun logOutAfterBroadcastLoginEndsTheBroadcastSession() {
        listOf("tap @nav_btn", "wait", "tap Broadcast login", "type @email Ann@example.org", "type @password secret1",
            "tap @login_btn").forEach(host::step)
        open()
        assertTrue(host.screen(), "@name_text \"Ann\"" in host.screen() && ProtobrainSettings.getCurrent().isLoggedIn)
        listOf("tap @option_logout", "wait").forEach(host::step)
        assertFalse(ProtobrainSettings.getCurrent().isLoggedIn)
        assertEquals(0, UserManager.getCurrent().getUserInfo().id)
        open()
        val screen = host.screen()
        assertTrue(screen, "@option_logout" in screen && screen.lines().any { it.trim() == "MaterialTextView @name_text" })
    }
}
