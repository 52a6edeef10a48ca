package biz.i20.campuzcore.intercept.action

import android.app.Application
import app.access.EntityRepository
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.application.ApplicationFactory
import biz.i20.campuzcore.application.ZalveroConfig
import biz.i20.campuzcore.ng.model.server.response.instance.InstanceResponse
import biz.i20.campuzcore.parser.EntityParser
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
// In a JVM of its own (*JobTest): the app's settings and session stay in statics.
class ActionInterceptorJobTest {

    // The app delegate's start steps, as ru.zalvero.ZalveroApplication runs them.
    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        ApplicationFactory.INSTANCE.create(app).apply {
            initialize(app)
            setConfig(ZalveroConfig("1.8.7", 13, app.packageName, "polymedia", false))
        }
    }

    // An event's project/info: a home screen, a members-only screen and an open one.
    private fun importEvent(settings: String) = EntityParser.current().saveInstance(Gson().fromJson("""{"data": {
        "settings": $settings,
        "template": [{"id": 1, "name": "content", "regions": [{"name": "content"}]}],
        "component": [
            {"id": 10, "type": "screen", "template": "content", "name": "Home"},
            {"id": 11, "type": "screen", "template": "content", "name": "Members", "isAuthorizedOnly": true},
            {"id": 12, "type": "screen", "template": "content", "name": "Program"}]}}""", InstanceResponse::class.java))

    // What a signed-out user's tap on a link to the screen turns into.
    private fun open(screenId: Int) =
        ActionInterceptor.intercept(ActionFactory.nextWithContent(EntityRepository.findItem(screenId))).actions.map { it.screen!! }

    @Test
    fun membersOnlyScreenAsksASignedOutUserToSignInAndAClosedEventKeepsHimOnItsHomeScreen() {
        importEvent("{}")
        assertTrue(open(11).single().hasComponentType("auth"))
        assertEquals(12, open(12).first().id)
        // The event's home screen has no sign-in on it, so the sign-in screen is built instead.
        importEvent("""{"homeScreenId": 10}""")
        assertTrue(open(11).single().hasComponentType("auth"))

        importEvent("""{"needAuthOnStart": true, "homeScreenId": 10}""")
        assertEquals(listOf(10), open(12).map { it.id })
    }
}
