/*
 * Runs SynopsisListPresenter against a live StandInServer, through ProtobrainApiManager and
 * SynopsisRepository. One source is the user's own synopses, the other the editorial feed, with
 * RemoteIdRegistry shared by both. Application setup runs first, then the server starts, then api
 * is bound to that server's URL. Each helper call builds a new presenter and takes the first list
 * it emits.
 */
package biz.i20.campuzcore.ng.engine.manager.protobrain

import android.app.Application
import android.provider.Settings
import biz.i20.campuzcore.application.ApplicationFactory
import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.network.ProtobrainApiManager
import biz.i20.campuzcore.saas.AppInstanceInfoHolder
import biz.i20.campuzcore.saas.model.ZalveroInstanceInfo
import com.chibatching.kotpref.Kotpref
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
import java.util.concurrent.TimeUnit

// Clipping, describing and deleting one's synopses, and the editorial feed, as the list presenter runs them.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SynopsisListTest {

    /**
     * Providers, the application factory and Kotpref are set up before the server and api fields
     * below are built.
     */
    private val app = RuntimeEnvironment.getApplication().also {
        startProviders(it)
        ApplicationFactory.INSTANCE.create(it).initialize(it)
        Kotpref.init(it)
        Settings.Secure.putString(it.contentResolver, Settings.Secure.ANDROID_ID, "device-synopses")
    }
    private val server = StandInServer(StandInServer.seed(File("../stubs/standin/server"))).start()
    /**
     * count lives in the companion and grows across test instances, so each instance gets its own
     * instanceId: the first 981, the next 982.
     */
    private val api = ProtobrainApiManager.getFor(
        AppInstanceInfoHolder(ZalveroInstanceInfo(instanceId = 980 + ++count, serverUrl = server.baseUrl, apiKey = "key")))

    @After
    fun stop() = server.stop()

    /**
     * A fresh presenter over MySynopsisSource. blockingFirst returns the first list, and the test
     * fails if none comes within 10 seconds.
     */
    private fun mine(): List<Synopsis> = SynopsisListPresenter(SynopsisRepository(api), MySynopsisSource(api), RemoteIdRegistry)
        .getSynopses().timeout(10, TimeUnit.SECONDS).blockingFirst()

    @Test
    fun clippedSynopsisIsDescribedWithHashtagsListedAndDeleted() {
        val presenter = SynopsisListPresenter(SynopsisRepository(api), MySynopsisSource(api), RemoteIdRegistry)
        // blockingGet returns the uuid, which the later describe and delete calls use.
        val uuid = presenter.createSynopsis(1001, 420, 30, "First take").blockingGet()
        assertEquals(listOf("First take"), mine().map { it.description })

        // The list from mine() is discarded; fetchSynopsis then sets the description for the
        // synopsis with this uuid.
        mine().let { presenter.fetchSynopsis(uuid, "Demo of the #roadmap and #ai").blockingGet() }
        // The tags come back without the # sign and in the order written.
        assertEquals(listOf("roadmap", "ai"), api.getFragmentDefaultTags(mine().single().id.toLong()).blockingGet().tags)
        assertEquals("ai", api.getMostPopularHashtags().blockingGet().data.first().tag)

        // Deleting by uuid must report success, and the user's list must then be empty.
        assertTrue(presenter.deleteSynopsis(uuid).blockingGet().isSuccess())
        assertTrue(mine().isEmpty())
    }

    @Test
    fun editorialFeedAndLikes() {
        val feed = SynopsisListPresenter(SynopsisRepository(api), EditorialSynopsisSource(api), RemoteIdRegistry)
            .getSynopses().timeout(10, TimeUnit.SECONDS).blockingFirst()
        // The editorial feed lists its titles in this order, and the first item has the editorial
        // video type.
        assertEquals(listOf("Keynote: the big picture", "Panel highlights"), feed.map { it.title })
        assertEquals(Synopsis.Type.EDITOR_VIDEO_FRAGMENT, feed.first().type)
        api.likeFragment(2001).blockingGet()
        val liked = api.getMainScreenEditorialFragments(10, 0).blockingGet().data.first()
        // After the like, the first editorial fragment reports 4 likes and isLiked true.
        // likeInfo!! throws if the field is absent.
        assertEquals(4, liked.likeCount)
        assertTrue(liked.likeInfo!!.isLiked)
    }

    companion object {
        private var count = 0
    }
}
