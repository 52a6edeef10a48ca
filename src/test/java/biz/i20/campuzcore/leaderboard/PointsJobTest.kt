/*
 * Exercises user points without the UI. A seeded app is booted and Ann signed in, then the
 * distributor's leaderboard for the peer category and the API manager's grant and total calls are
 * checked. Results are handed to the main thread, so the await helper pumps the main looper until
 * a Single finishes. The first test grants points, reads the leaderboard back and repeats the
 * grant to get a refusal; the second checks the QR number and the total.
 */
package biz.i20.campuzcore.leaderboard

import android.app.Application
import android.os.Looper
import biz.i20.campuzcore.auth.session.AuthorizationManager
import biz.i20.campuzcore.model.auth.AuthRequest
import biz.i20.campuzcore.network.NetworkException
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.ng.model.server.response.instance.UserPointsSettings.UserPointsCategory
import biz.i20.campuzcore.userpoints.qr.ZalveroUriParser
import biz.i20.campuzcore.util.BaseUriBuilder
import biz.i20.campuzcore.paging.mapErrorsToNetworkException
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.SeededApp
import java.time.Duration

// Points between users, signed in as Ann (601, number 1601), against the default seed.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PointsJobTest {

    /**
     * JUnit builds a new instance for every test method, so this boot and sign-in run before each
     * test, and blockingAwait finishes the sign-in before the test body starts.
     */
    init {
        SeededApp.boot()
        AuthorizationManager().authorize(AuthRequest.fromPassword("secret1", "ann@example.org")).blockingAwait()
    }

    /** Waits for the answer, running the main thread that the app hands results over to. */
    private fun <T> Single<T>.await(): T {
        // test() subscribes at once and records every value and error.
        val call = test()
        // Advances main-looper time in 10 ms steps until a value or an error has been recorded.
        while (call.valueCount() + call.errorCount() == 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        // single() throws when the call ended in an error rather than a value, so this helper
        // suits calls that are expected to succeed.
        return call.values().single()
    }

    private val peer = UserPointsCategory(1191, "Peer ratings", "peer")

    /**
     * Asks for one category, takes its one result and maps each leader to (userId, score, place)
     * for a compact comparison.
     */
    private fun leaders() = UserPointsDistributor().getUserPointsByCategories(null, listOf(peer)).await().single()
        .leaders.map { Triple(it.userId, it.score, it.place) }

    @Test
    fun givenPointsReachTheLeaderboardOnceAndEqualScoresSharePlaces() {
        // Before any grant, 601 has 2 points in place 1 and 603 has 1 point in place 2.
        assertEquals(listOf(Triple(601, 2, 1), Triple(603, 1, 2)), leaders())
        ZalveroApiManager.current().addUserPoints(602, "Great talk", 2).mapErrorsToNetworkException().blockingGet()
        // After 602 gets 2 points it ties with 601, so both share place 1 and 603 stays at place
        // 2, not 3.
        assertEquals(listOf(Triple(601, 2, 1), Triple(602, 2, 1), Triple(603, 1, 2)), leaders())
        // A second grant from Ann to 602 is refused; the await here is TestObserver's own blocking
        // one, not the helper above, and the refusal arrives as a NetworkException.
        val again = ZalveroApiManager.current().addUserPoints(602, "Again", 1).mapErrorsToNetworkException().test().await().errors()
        assertEquals(40013, (again.single() as NetworkException).response?.error?.code)
    }

    @Test
    fun myQrCodeCarriesMyNumberAndMyTotalIsSummed() {
        // Ann's QR link, built from the base URI, carries her unique number.
        assertEquals(1601, ZalveroUriParser.parseUniqueNumberFromUri(BaseUriBuilder.getBaseUri()))
        // Ann's total from the points endpoint is 12.
        assertEquals(12, ZalveroApiManager.current().getUserPoints().blockingGet().body()!!.data!!.total)
    }
}
