/*
 * Calls ZalveroApiManager directly against a local StandInServer seeded with one user and one
 * event. The tests cover device registration, password and phone-code sign-in, token refresh and
 * its failure, profile updates and the personal schedule. Each test builds a fresh instance holder
 * with its own manager and session, and blocks on every call so results can be asserted at once.
 */
package biz.i20.campuzcore.network

import biz.i20.campuzcore.auth.session.AuthorizationManager
import biz.i20.campuzcore.model.auth.AuthRequest
import biz.i20.campuzcore.network.request.UpdateUserInfoRequest
import biz.i20.campuzcore.saas.AppInstanceInfoHolder
import biz.i20.campuzcore.saas.model.ZalveroInstanceInfo
import biz.i20.campuzcore.util.ZalveroUtil
import biz.i20.fire_android.app.FireApp
import com.google.gson.JsonParser
import android.app.Application
import android.provider.Settings
import biz.i20.campuzcore.application.ApplicationFactory
import com.chibatching.kotpref.Kotpref
import com.chibatching.kotpref.gsonpref.gson
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.server.StandInServer
import standin.start.startProviders

// The app's delegate as ZalveroApplication attaches it; the rest of the start is the start's own test.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZalveroApiManagerTest {

    /**
     * Prepares, in this order, what the manager reads from a plain Application: content providers,
     * the app factory, FireApp, Kotpref with Gson, and a fixed ANDROID_ID.
     */
    private val app = RuntimeEnvironment.getApplication().also {
        startProviders(it)
        ApplicationFactory.INSTANCE.create(it).initialize(it)
        FireApp.create(it) // the broadcast module, which keeps the session a sign-in hands it
        Kotpref.gson = Gson()
        Kotpref.init(it)
        Settings.Secure.putString(it.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    /**
     * Ann (id 5, password "pw", phone +70000000005) and event 11 are the values the tests below
     * use.
     */
    private val server = StandInServer(JsonParser.parseString("""{
        "users": [{"id": 5, "email": "ann@example.org", "password": "pw", "name": "Ann", "phone": "+70000000005"}],
        "entities": {"event": [{"id": 11, "title": "Keynote"}]}}""").asJsonObject).start()

    // A new id for each test: the app keeps one manager and one session per instance id.
    private val instance = AppInstanceInfoHolder(ZalveroInstanceInfo(instanceId = 900 + ++count, serverUrl = server.baseUrl, apiKey = "key"))
    private val api = ZalveroApiManager.getFor(instance)
    private val session = instance.userSession

    @After
    fun stop() = server.stop()

    // Signs in and keeps the tokens in the session, as AuthorizationManager does, without its after-steps.
    private fun signIn() = api.authorization(AuthRequest.fromPassword("pw", "ann@example.org")).blockingGet().let {
        session.accessToken = it.authorizationHeader!!
        session.refreshToken = it.refreshToken!!
    }

    @Test
    fun deviceIsRegisteredBeforeTheFirstCall() {
        // requestCode is the first call here: afterwards the server must know the device by its
        // fingerprint and the manager must report it registered.
        api.requestCode("+70000000001").blockingGet()
        assertNotNull(server.device(ZalveroUtil.getFingerprint()))
        assertTrue(api.isDeviceRegistered())
    }

    @Test
    fun passwordSignInStoresTokensAndUser() {
        AuthorizationManager(instance).authorize(AuthRequest.fromPassword("pw", "ann@example.org")).blockingAwait()
        assertTrue(session.accessToken.startsWith("Bearer "))
        assertEquals(5, session.userId)
        assertEquals("ann@example.org", session.getUserInfo().email)
    }

    @Test
    fun expiredAccessTokenIsRefreshedAndTheCallRetried() {
        signIn()
        // Only the access token is spoiled, so the refresh token from signIn still works. The
        // returned id 5 shows the call was retried after the refresh.
        session.accessToken = "Bearer stale"
        assertEquals(5, api.getUserInfo().blockingGet().body()!!.data.id)
        assertTrue(session.accessToken != "Bearer stale")
    }

    @Test
    fun expiredRefreshTokenFailsTheCallWithAnIoError() {
        signIn()
        session.accessToken = "Bearer stale"
        // With both tokens replaced, the refresh cannot succeed, and the call must end in an
        // IOException rather than return a response.
        session.refreshToken = "gone"
        val call = api.getUserInfo().test()
        call.awaitTerminalEvent()
        call.assertError(java.io.IOException::class.java)
    }

    @Test
    fun wrongPasswordLeavesTheSessionAnonymous() {
        // Completable.blockingGet returns the error instead of throwing it, so its type can be
        // checked.
        val error = AuthorizationManager(instance).authorize(AuthRequest.fromPassword("bad", "ann@example.org")).blockingGet()
        assertTrue(error is NetworkException)
        assertFalse(session.isAuthorized)
    }

    @Test
    fun phoneCodeSignIn() {
        // The verification token from requestCode is paired with the code the server recorded as
        // sent to that phone.
        val token = api.requestCode("+70000000005").blockingGet().data!!.verificationToken
        val answer = api.authorization(AuthRequest.fromVerification(token, server.sentCodes["+70000000005"]!!)).blockingGet()
        assertTrue(answer.authorizationHeader!!.startsWith("Bearer "))
        assertEquals(5, answer.user!!.userId)
    }

    @Test
    fun updatedUserInfoIsReadBack() {
        signIn()
        api.updateUserInfo(UpdateUserInfoRequest(UpdateUserInfoRequest.UserData(city = "Kazan"))).blockingGet()
        assertEquals("Kazan", api.getUserInfo().blockingGet().body()!!.data.city)
    }

    @Test
    fun eventIsAddedToAndRemovedFromMySchedule() {
        signIn()
        api.addEventToMySchedule(11).blockingGet()
        // After event 11 is added, the schedule's ids are exactly [11].
        assertEquals(listOf(11), api.getMySchedule().blockingGet().data.map { it.get("id").asInt })
        api.removeEventFromMySchedule(11).blockingGet()
        assertTrue(api.getMySchedule().blockingGet().data.isEmpty())
    }

    companion object {
        /**
         * Shared by every test in the class, so instance ids run 901, 902 and on, in the order the
         * test instances are built.
         */
        private var count = 0
    }
}
