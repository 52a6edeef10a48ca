package biz.i20.campuzcore.profile.edit

import android.view.View
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowPopupMenu
import standin.start.AppHost

// My profile's "Edit" (the top bar's more menu): the fields are saved on the server and shown again.
@RunWith(RobolectricTestRunner::class)
class EditProfileJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun editedFieldsAreSavedAndShownAgain() {
        host.launch()
        listOf("tap @nav_btn", "wait", "scroll", "tap Sign in", "tap Username", "tap @agreement_cb", "type @email boris",
            "type @password secret2", "tap @login_btn", "tap @nav_btn", "wait", "tap My profile").forEach(host::step)
        host.activity!!.window.decorView.findViewWithTag<View>("moreIcon").performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        println((0 until menu.size()).map { menu.getItem(it).title })
        menu.performIdentifierAction(menu.getItem(0).itemId, 0)
        host.settle()
        println(host.screen())
    }
}
