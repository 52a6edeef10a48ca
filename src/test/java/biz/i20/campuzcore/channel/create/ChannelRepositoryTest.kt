package biz.i20.campuzcore.channel.create

import android.app.Application
import android.content.Context
import biz.i20.campuzcore.application.ApplicationFactory
import biz.i20.campuzcore.auth.session.AuthorizationManager
import biz.i20.campuzcore.model.auth.AuthRequest
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.saas.AppInstanceInfoHolder
import biz.i20.campuzcore.saas.SaasServerInfoStorage
import biz.i20.campuzcore.saas.model.ZalveroInstanceInfo
import biz.i20.data.database.channel.model.Channel
import com.chibatching.kotpref.Kotpref
import com.chibatching.kotpref.gsonpref.gson
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.server.StandInServer
import java.io.File

// The channel list as ChannelUpdater gets it: the signed-in user's channels from the stand-in's seed, filtered and sorted by the app.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChannelRepositoryTest {

    private val server = StandInServer(StandInServer.seed(File("../stubs/standin/server"))).start()

    private val app = RuntimeEnvironment.getApplication().also {
        ApplicationFactory.INSTANCE.create(it).initialize(it)
        Kotpref.gson = Gson()
        Kotpref.init(it)
        it.getSharedPreferences("server_defaults", Context.MODE_PRIVATE).edit().putString("server_url", server.baseUrl).commit()
    }

    @After
    fun stop() = server.stop()

    private fun signIn(email: String, password: String) {
        val info = ZalveroInstanceInfo.fromSettings(app)
        SaasServerInfoStorage.setCurrentServer(info)
        AuthorizationManager(AppInstanceInfoHolder(info)).authorize(AuthRequest.fromPassword(password, email)).blockingAwait()
    }

    @Test
    fun openChannelsAndMyPersonalChatComeNewestFirstWithoutTheFeed() {
        signIn("vera@example.org", "chat-vera")

        val channels = ChannelRepository.loadChannels().blockingGet()

        // The personal chat with Igor had the last message; the feed stays off the list without its function.
        assertEquals(listOf(9304, 9302, 9301), channels.map { it.id })
        assertEquals(Channel.ChannelType.PERSONAL, channels[0].channelType)
        assertEquals("Petrov", channels[0].personalUser?.surName)
    }

    @Test
    fun anotherUsersPersonalChatAndAnEmptyOneAreNotListed() {
        signIn("nina@example.org", "chat-nina")
        // Opening a chat with Igor makes a personal channel, still without a message.
        ZalveroApiManager.current().getPersonalChannel(9102).blockingGet()

        assertEquals(listOf(9302, 9301), ChannelRepository.loadChannels().blockingGet().map { it.id })
    }
}
