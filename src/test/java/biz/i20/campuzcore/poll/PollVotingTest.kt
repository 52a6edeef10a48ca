/*
 * Calls the app's API manager directly against a StandInServer that each test instance starts for
 * itself, signed in as a user added to the seed. Field initializers and the init block run in the
 * order they are written. First the Robolectric application and the preferences are set up, then
 * the server, the instance holder and the API manager are built. The init block then signs in and
 * stores the tokens in the instance's session for later calls. The tests cover poll votes and
 * their results, refused votes, event rating, and joining and leaving a contest.
 */
package biz.i20.campuzcore.poll

import android.app.Application
import android.provider.Settings
import biz.i20.campuzcore.application.ApplicationFactory
import biz.i20.campuzcore.attach.menu.Poll
import biz.i20.campuzcore.attach.menu.PollAnswer
import biz.i20.campuzcore.model.auth.AuthRequest
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.campuzcore.poll.result.PollResult
import biz.i20.campuzcore.saas.AppInstanceInfoHolder
import biz.i20.campuzcore.saas.model.ZalveroInstanceInfo
import biz.i20.campuzcore.util.ZalveroUtils
import biz.i20.data.database.`object`.wrapper.EventWrapper
import biz.i20.data.database.entity.EntityNode
import com.chibatching.kotpref.Kotpref
import com.chibatching.kotpref.gsonpref.gson
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.server.StandInServer
import standin.start.startProviders
import java.io.File

// Votes, ratings and contest registration as the app's manager sends them, against the default seed.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PollVotingTest {

    /**
     * Done in the first initializer, so this setup is finished before the server, instance and API
     * below are built.
     */
    private val app = RuntimeEnvironment.getApplication().also {
        startProviders(it)
        ApplicationFactory.INSTANCE.create(it).initialize(it)
        // Kotpref's Gson is set here, before Kotpref.init is called on the next line.
        Kotpref.gson = Gson()
        Kotpref.init(it)
        // Fixes the device's ANDROID_ID, so every run reports the same value.
        Settings.Secure.putString(it.contentResolver, Settings.Secure.ANDROID_ID, "device-polls")
    }

    /**
     * The seed folder is found relative to the working directory. The one user added here is the
     * account the init block signs in with.
     */
    private val server = StandInServer(StandInServer.seed(File("../stubs/standin/server")).apply {
        add("users", com.google.gson.JsonParser.parseString("""[{"id": 1, "email": "ann@example.org", "password": "pw"}]"""))
    }).start()
    /**
     * count is shared through the companion and grows by one per test instance, so instances get
     * ids 961, 962 and so on, and no two tests in a run share an instanceId.
     */
    private val instance = AppInstanceInfoHolder(ZalveroInstanceInfo(instanceId = 960 + ++count, serverUrl = server.baseUrl, apiKey = "key"))
    private val api = ZalveroApiManager.getFor(instance)

    init {
        // blockingGet waits for the sign-in. Either !! throws if the response lacks a token, which
        // fails construction before any test runs.
        api.authorization(AuthRequest.fromPassword("pw", "ann@example.org")).blockingGet().let {
            instance.userSession.accessToken = it.authorizationHeader!!
            instance.userSession.refreshToken = it.refreshToken!!
        }
    }

    @After
    fun stop() = server.stop()

    /**
     * The server returns each poll as raw JSON. Each one is converted to a Poll with the app's
     * shared Gson.
     */
    private fun quizPolls(id: Int) = api.getPollsNew("quiz", id).blockingGet().polls.map { ZalveroUtils.gson.fromJson(it, Poll::class.java) }

    @Test
    fun voteIsCountedAndShownInTheResults() {
        // Poll 403 is already marked voted in the seed before this test sends anything.
        assertTrue(quizPolls(301).single { it.id == 403 }.isVoted)
        // Sends one vote, choice "4012" on poll 401. An empty errors list means it was accepted.
        val answer = api.sendPollVotes(listOf(PollAnswer.create(401, "4012"))).blockingGet()
        assertTrue(answer.errors.isEmpty())
        // The poll is fetched again, so isVoted and the results reflect the server's state after
        // the vote.
        val poll = quizPolls(301).single { it.id == 401 }
        assertTrue(poll.isVoted)
        // Each result is cast to TextVoteResult, and the cast throws for any other kind. With two
        // votes in all, one for Keynote and one for Panel, the shares are 50%, 50% and 0%.
        val results = PollResult.create(poll).results.map { it as TextVoteResult }
        assertEquals(listOf("50% Keynote", "50% Panel", "0% Workshop"), results.map { it.title.toString() })
    }

    @Test
    fun tooManyChoicesAndClosedPollsAreRefused() {
        // Three choices on poll 402 are refused with code 40302 in the errors list. The closed
        // poll 404 reports its refusal in the single error field instead.
        val tooMany = api.sendPollVotes(listOf(PollAnswer(402, listOf("4021", "4022", "4023").map { PollAnswer.Answer(it) }))).blockingGet()
        assertEquals(40302, tooMany.errors.single().code)
        val closed = api.sendPollVotes(listOf(PollAnswer.create(404, "4041"))).blockingGet()
        assertEquals(2, closed.error!!.code)
    }

    @Test
    fun ratingIsAveragedAndGivenOnce() {
        // A rating of 3 on event 7001 yields an average of 4 over 3 ratings. So the two earlier
        // ratings sum to 9: (9 + 3) / 3 = 4.
        val rating = api.setRating("event", 7001, 3).blockingGet().body()!!
        assertEquals(4f, rating.average)
        assertEquals(3, rating.count)
        // A second rating from the same user is refused with error code 1 in the response body.
        assertEquals(1, api.setRating("event", 7001, 5).blockingGet().body()!!.error!!.code)
    }

    @Test
    fun contestRegistrationAndLeaving() {
        // Fetches the contest list again on every call, picks the one with the given id and wraps
        // it in an EventWrapper. Each status or participants read therefore shows the server's
        // state after the last call.
        val contest = { id: Int ->
            EventWrapper(EntityNode(EntityParser.current().parseEntityOutside("contest", api.getContests().blockingGet().data.first { it.get("id").asInt == id })))
        }
        assertEquals(EventWrapper.RegistrationStatus.CANCELED, contest(501).status)
        api.registerForContest(501).blockingGet()
        assertEquals(EventWrapper.RegistrationStatus.REGISTERED, contest(501).status)
        // Registering moves the count from 2 to 3, and unregistering brings it back to 2.
        assertEquals(3, contest(501).participants)
        api.unregisterForContest(501).blockingGet()
        assertEquals(2, contest(501).participants)
        // test() subscribes, and awaitTerminalEvent blocks until the call ends. Registering for
        // contest 502 must end in one error, not a value.
        assertTrue(api.registerForContest(502).test().apply { awaitTerminalEvent() }.errorCount() == 1)
    }

    /**
     * JUnit creates a new instance for each test, so only this static counter carries over from
     * one test to the next.
     */
    companion object {
        private var count = 0
    }
}
