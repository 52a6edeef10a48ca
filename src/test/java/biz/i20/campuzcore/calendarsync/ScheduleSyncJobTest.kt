/*
 * Boots the app's delegate against a local test server, signs in by password, and adds event 7003
 * to the user's schedule through CompositeCalendarSync. It checks the server's schedule and the
 * one alarm that was set. It then delivers that alarm's intent to the receiver and waits for the
 * notification naming the event. Finally it unschedules the event and expects the server list and
 * the alarms to be empty. Field initializers run top to bottom, so the server starts before the
 * app block stores its URL, and instance is read only after that block has set the current server.
 */
package biz.i20.campuzcore.calendarsync

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.os.Looper
import android.provider.Settings
import biz.i20.campuzcore.application.ApplicationFactory
import biz.i20.campuzcore.auth.session.AuthorizationManager
import biz.i20.campuzcore.data.myschedule2.controller.alarm.EventScheduleBroadcastReceiver
import biz.i20.campuzcore.model.auth.AuthRequest
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.campuzcore.saas.SaasServerInfoStorage
import biz.i20.campuzcore.saas.ZalveroServerInfoStorage
import biz.i20.campuzcore.saas.model.ZalveroInstanceInfo
import biz.i20.data.database.entity.EntityNode
import biz.i20.fire_android.app.FireApp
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer
import standin.start.startProviders
import java.io.File

// The app's delegate on a plain Application, as ZalveroApiManagerTest boots it, with the event chosen as the start does.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScheduleSyncJobTest {

    private val server = StandInServer(StandInServer.seed(File("../stubs/standin/server"))).start()

    private val app = RuntimeEnvironment.getApplication().also {
        it.getSharedPreferences("server_defaults", 0).edit().putString("server_url", server.baseUrl).putString("api_key", "key").commit()
        startProviders(it)
        ApplicationFactory.INSTANCE.create(it).initialize(it)
        FireApp.create(it) // the broadcast module, which keeps the session a sign-in hands it
        Kotpref.gson = Gson()
        Kotpref.init(it)
        Settings.Secure.putString(it.contentResolver, Settings.Secure.ANDROID_ID, "device-7")
        SaasServerInfoStorage.setCurrentServer(ZalveroInstanceInfo.fromSettings(it))
    }

    /**
     * This read depends on SaasServerInfoStorage.setCurrentServer having run in the app block
     * above.
     */
    private val instance = ZalveroServerInfoStorage.getInstanceWrapper()

    @After
    fun stop() = server.stop()

    /**
     * Reads the user's schedule from the server and keeps only the entry ids, e.g. [7003] once the
     * event is scheduled.
     */
    private fun scheduleIds() = instance.apiManager.getMySchedule().blockingGet().data.map { it.get("id").asInt }

    @Test
    fun aScheduledEventIsOnTheServerAndItsReminderFiresUntilItIsRemoved() {
        AuthorizationManager(instance).authorize(AuthRequest.fromPassword("pw", "olga@example.org")).blockingAwait()
        val event = EntityNode(EntityParser.current().parseEntityOutside("event", instance.apiManager.getEvent(7003).blockingGet()))
        val sync = CompositeCalendarSync.createWithExtras(null, instance, instance.userSession.userId)

        assertTrue(sync.scheduleEvent(event).blockingGet())
        assertEquals(listOf(7003), scheduleIds())
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // single() fails unless exactly one alarm is set. Its PendingIntent's saved intent is
        // handed to the receiver by hand, as firing the alarm would.
        val reminder = shadowOf(alarms.scheduledAlarms.single().operation).savedIntent
        EventScheduleBroadcastReceiver().onReceive(app, reminder)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The notification may be posted later than onReceive returns. Each round drains the main
        // looper and waits 50 ms, for at most 100 rounds (about five seconds), until a
        // notification exists.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (notifications.allNotifications.isNotEmpty()) break
            Thread.sleep(50)
        }
        assertTrue(notifications.allNotifications.single().extras.toString().contains("Product demo"))

        assertTrue(sync.unscheduleEvent(event).blockingGet())
        assertEquals(emptyList<Int>(), scheduleIds())
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }
}
