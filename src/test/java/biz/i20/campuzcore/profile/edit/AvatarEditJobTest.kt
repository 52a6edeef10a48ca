package biz.i20.campuzcore.profile.edit

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import java.net.HttpURLConnection
import java.net.URL

// My profile's edit form: a tap on the avatar picks a picture from the gallery; saving uploads it, and the server serves it as the user's avatar.
@RunWith(RobolectricTestRunner::class)
class AvatarEditJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun aPickedAvatarIsUploadedWithTheProfile() {
        host.launch()
        listOf("tap @nav_btn", "wait", "tap Sign in", "tap Username", "tap @agreement_cb", "type @email boris",
            "type @password secret2", "tap @login_btn", "tap @nav_btn", "wait", "tap My profile", "tap @entity_option_icon",
            "tap @avatar", "tap Choose from gallery", "pick ../src/main/res/drawable-nodpi/app_icon.png", "tap @btn_create")
            .forEach(host::step)
        val avatar = host.server.users.single { it.get("id").asInt == 602 }.get("avatar").asString
        val served = URL(avatar).openConnection() as HttpURLConnection
        assertEquals(200, served.responseCode)
        assertEquals("image/jpeg", served.contentType)
    }
}
