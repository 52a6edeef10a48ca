package biz.i20.campuzcore.banner

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import biz.i20.campuzcore.R
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.StandInServer
import standin.start.AppHost

// The event with the banner setting on and a full-screen banner in its image bundle.
@RunWith(RobolectricTestRunner::class)
class FullScreenBannerJobTest {

    private val host = AppHost(StandInServer.seed(AppHost.seedDir).apply {
        add("images", JsonParser.parseString("""{"fullscreenBanner.png": "#c0392b"}"""))
    })

    @After
    fun stop() = host.stop()

    // The banner closes itself on a five-second timer of the machine's clock, which a busy machine may spend before the
    // start settles: each screen is read as it closes.
    @Test
    fun theBannerCoversTheFirstScreenClosesItselfAndIsNotShownAgainThisLaunch() {
        val closed = mutableListOf<View>()
        host.app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {
                if (activity.isFinishing) activity.findViewById<View>(R.id.banner_image)?.let(closed::add)
            }
            override fun onActivityCreated(activity: Activity, state: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        host.launch()
        host.step("wait 6")
        assertTrue(host.screen(), "\"Welcome\"" in host.screen())
        listOf("tap @nav_btn", "wait", "tap Events").forEach(host::step)
        assertTrue(host.screen(), "\"Zalvero Summit 2027\"" in host.screen())
        assertFalse(host.screen(), "@banner_image" in host.screen())
        assertEquals(1, closed.size)
        assertEquals(host.activity!!.window.decorView.width, closed[0].width)
    }
}
