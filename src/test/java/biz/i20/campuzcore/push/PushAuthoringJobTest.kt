/*
 * Boots the seeded app, signs in by email, then creates, edits and deletes a push through the push
 * API. Between steps it reads the push list the way the list screen pages it. The seed holds two
 * pushes, and the last one in the list is already sent.
 */
package biz.i20.campuzcore.push

import android.app.Application
import android.os.Bundle
import biz.i20.campuzcore.auth.email.AuthInteractor
import biz.i20.campuzcore.auth.strategy.LoginStrategy
import biz.i20.campuzcore.collection.merge.RemoteGenerator
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.push.dto.PushDetailed
import biz.i20.data.database.wrapper.PushMessage
import biz.i20.data.database.wrapper.PushMessage.NotificationStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.SeededApp

// Push authoring through the workshop's model and the push list's source, against the default seed.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushAuthoringJobTest {

    /**
     * Signing in happens while the test instance is built, and blockingAwait waits for it. Every
     * API call below is therefore made as that user.
     */
    private val server = SeededApp.boot().also {
        AuthInteractor(LoginStrategy.fromBundle(Bundle().apply { putString("type", "email") }))
            .auth("vera@example.org", "chat-vera").blockingAwait()
    }

    /**
     * Taken after sign-in, because the field initializers run in order.
     */
    private val api = ZalveroApiManager.current().getPushApi()

    // The list as PushListComponent's pages load it: newest date first.
    private fun listed() = RemoteGenerator(url = "pushes?limit=20&offset=0", tag = "push").loadPage(Unit).blockingFirst().map(::PushMessage)

    @Test
    fun aPushIsComposedListedEditedAndDeleted() {
        val draft = PushDetailed(message = "Coffee break in Hall B", fixedDateSeconds = 1_900_000_000L, uids = listOf(9102))
        val created = api.createPush(draft.toRequest()).blockingGet().push!!
        // A new push starts as PLANNED.
        assertEquals(NotificationStatus.PLANNED, created.status)
        // The new push comes first in the list, followed by the seed's existing push.
        assertEquals(listOf("Coffee break in Hall B", "The closing party starts at 19:00 on the roof terrace"), listed().take(2).map { it.message })

        // copy changes only the message, so the update resends every other field as created.
        api.updatePush(created.id, created.copy(message = "Coffee break in Hall C").toRequest()).blockingAwait()
        assertEquals("Coffee break in Hall C", api.getPush(created.id).blockingGet().push.message)

        api.deletePush(created.id).blockingAwait()
        // The check covers any message starting with "Coffee break", so neither the first text nor
        // the edited text may remain.
        assertTrue(listed().none { it.message.startsWith("Coffee break") })
        // With the new push gone, the list ends with the seed's push that was already sent.
        assertEquals(NotificationStatus.SENT, listed().last().status)
    }

    @Test
    fun aPushWithoutTextIsRefused() {
        // A message of a single space is refused. test().await() waits for the call to end and
        // collects one error.
        val error = api.createPush(PushDetailed(message = " ", fixedDateSeconds = 1_900_000_000L).toRequest()).test().await().errors()
        assertEquals(1, error.size)
        // The list still holds only the seed's two pushes, so the refused push was not stored.
        assertEquals(2, listed().size)
    }
}
