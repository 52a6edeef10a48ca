/*
 * Tests MeetingStore directly against a StandInServer, with no UI. The init block wires the app to
 * the server. The tests then authorize, reload meetings, create one, decline one and try two
 * deletes, reading the store through await and the server's entities through status. Kotlin runs
 * field initializers and init blocks in declaration order, so server starts first, init then
 * configures the app, and instance is read only after that configuration is done.
 */
package biz.i20.campuzcore.ng.engine.component.meeting.detail

import android.app.Application
import android.os.Looper
import android.provider.Settings
import biz.i20.campuzcore.application.ApplicationFactory
import biz.i20.campuzcore.auth.session.AuthorizationManager
import biz.i20.campuzcore.model.auth.AuthRequest
import biz.i20.campuzcore.ng.engine.component.meeting.create.MeetingData
import biz.i20.campuzcore.saas.SaasServerInfoStorage
import biz.i20.campuzcore.saas.ZalveroServerInfoStorage
import biz.i20.campuzcore.saas.model.ZalveroInstanceInfo
import biz.i20.data.database.entity.EntityNode
import biz.i20.fire_android.app.FireApp
import com.chibatching.kotpref.Kotpref
import com.chibatching.kotpref.gsonpref.gson
import com.google.gson.Gson
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDateTime
import standin.server.StandInServer
import standin.start.startProviders
import java.io.File

// The app's delegate on a plain Application, with the event chosen as the start does (as ScheduleSyncJobTest).
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeetingStoreJobTest {

    /**
     * The server is started as the test object is built, so its baseUrl is ready for the
     * preferences written in init.
     */
    private val server = StandInServer(StandInServer.seed(File("../stubs/standin/server"))).start()

    init {
        val app = RuntimeEnvironment.getApplication()
        // commit writes synchronously, so the URL and key are stored before the factory
        // initializes below.
        app.getSharedPreferences("server_defaults", 0).edit().putString("server_url", server.baseUrl).putString("api_key", "key").commit()
        startProviders(app)
        ApplicationFactory.INSTANCE.create(app).initialize(app)
        FireApp.create(app) // the broadcast module, which keeps the session a sign-in hands it
        // The Gson instance is assigned before Kotpref.init runs.
        Kotpref.gson = Gson()
        Kotpref.init(app)
        // Gives the app a fixed ANDROID_ID for this run.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-8")
        SaasServerInfoStorage.setCurrentServer(ZalveroInstanceInfo.fromSettings(app))
    }

    /**
     * Read after init has set the current server.
     */
    private val instance = ZalveroServerInfoStorage.getInstanceWrapper()

    @After
    fun stop() = server.stop()

    /** The result of [single], running the main looper meanwhile (the store answers on the main thread). */
    private fun <T : Any> await(single: Single<T>): Result<T> {
        var result: Result<T>? = null
        single.subscribe({ result = Result.success(it) }, { result = Result.failure(it) })
        // Up to 200 rounds, each idling the main looper and then sleeping 25 ms, so the wait is
        // roughly 5 seconds plus idle time before the test fails.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            result?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("no answer")
    }

    /**
     * Returns null when the meeting is gone. first throws NoSuchElementException when the meeting
     * exists but the user is not among its participants.
     */
    private fun status(meeting: Int, user: Int) = server.entity("meeting", meeting)?.getAsJsonArray("participants")
        ?.map { it.asJsonObject }?.first { it.get("id").asInt == user }?.get("status")?.asString

    @Test
    fun aMeetingIsCreatedListedDeclinedByAnInviteeAndRemovedOnlyByItsAuthor() {
        // blockingAwait holds the test until authorization completes, so the store below starts
        // with a session.
        AuthorizationManager(instance).authorize(AuthRequest.fromPassword("pw", "olga@example.org")).blockingAwait()
        val store = MeetingStore.getFor(instance)
        store.reloadMeetings()
        // filter skips empty emissions until the reload delivers the seeded meetings.
        val seeded = await(store.getMeetingsSubject().filter { it.isNotEmpty() }.firstOrError()).getOrThrow()
        // The order matters: seeded[1] is declined below.
        assertEquals(listOf("Partnership talk", "Coffee with Irina"), seeded.map { it.getString("name") })

        val start = LocalDateTime.now().plusDays(1)
        val irina = EntityNode.create(703, "user")
        // One invitee, user 703. The meeting starts a day from now and lasts an hour.
        val created = await(store.createMeeting(MeetingData(0, "Stand visit", "At A1-04", null, mutableListOf(irina), start, start.plusHours(1), null))).getOrThrow()
        assertEquals("invited", status(created.id, 703))
        // The signed-in user is recorded as author under id 701.
        assertEquals("author", status(created.id, 701))
        // The store's subject already holds the new meeting, without another reload.
        assertTrue(store.getMeetingsSubject().value!!.any { it.id == created.id })

        // seeded[1] is meeting 7102, the second title checked above.
        await(store.declineMeeting(seeded[1])).getOrThrow()
        assertEquals("declined", status(7102, 701))

        // Deleting 7102, which user 701 only declined, must fail. Result holds the error instead
        // of throwing.
        assertTrue(await(store.deleteMeeting(7102)).isFailure)
        await(store.deleteMeeting(created.id)).getOrThrow()
        // Deleting the user's own meeting removes it from the server, so entity returns null.
        assertNull(server.entity("meeting", created.id))
    }
}
