package biz.i20.campuzcore.network.interceptor

import android.content.Context
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The app starts in the language its user chose before (Settings, Русский): each call carries X-API-Language "ru" and
// the server answers with the event's texts in Russian.
@RunWith(RobolectricTestRunner::class)
class LanguageHeaderJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun theServerAnswersInTheChosenLanguage() {
        host.app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("PREF_CURRENT_LANGUAGE", "ru").commit()
        host.launch()
        host.screen().let { assertTrue(it, "@component_top_bar_title \"Главная\"" in it && "\"Добро пожаловать\"" in it) }
    }
}
