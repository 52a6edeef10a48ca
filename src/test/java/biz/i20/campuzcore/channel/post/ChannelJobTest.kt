package biz.i20.campuzcore.channel.post

import android.app.Application
import android.os.Bundle
import biz.i20.campuzcore.auth.email.AuthInteractor
import biz.i20.campuzcore.auth.strategy.LoginStrategy
import biz.i20.campuzcore.channel.create.ChannelRepository
import biz.i20.data.database.channel.model.Channel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.SeededApp

// P09 through the channel list's own source as ChannelUpdater joins it, against the default seed: Vera's channels.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChannelJobTest {

    init {
        SeededApp.boot()
        AuthInteractor(LoginStrategy.fromBundle(Bundle().apply { putString("type", "email") }))
            .auth("vera@example.org", "chat-vera").blockingAwait()
    }

    @Test
    fun myChannelsComeNewestFirstWithoutOthersPrivateChats() {
        val channels = ChannelRepository.loadChannels().blockingGet()

        // Igor wrote last in the personal chat; Networking and the lounge are open to all; the feed needs its function.
        assertEquals(listOf(9304, 9302, 9301), channels.map { it.id })
        assertEquals(Channel.ChannelType.PERSONAL, channels[0].channelType)
    }
}
