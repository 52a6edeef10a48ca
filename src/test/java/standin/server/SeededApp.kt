package standin.server

import android.content.Context
import android.provider.Settings
import biz.i20.campuzcore.application.ApplicationFactory
import biz.i20.campuzcore.auth.session.settings.defaults.ServerDefaults
import biz.i20.campuzcore.saas.SaasServerInfoStorage
import biz.i20.campuzcore.saas.model.ZalveroInstanceInfo
import biz.i20.fire_android.app.FireApp
import com.chibatching.kotpref.Kotpref
import com.chibatching.kotpref.gsonpref.gson
import com.google.gson.Gson
import org.robolectric.RuntimeEnvironment
import java.io.File
import standin.start.startProviders

/**
 * The app's delegate booted against the default seed's server. One server for the whole run: the app keeps one API
 * client per event, made on first use with the server address of that moment.
 */
object SeededApp {

    val server: StandInServer by lazy {
        StandInServer(StandInServer.seed(File(System.getProperty("standin.seed", "../stubs/standin/server")))).start()
    }

    fun boot(): StandInServer {
        val app = RuntimeEnvironment.getApplication()
        startProviders(app)
        ApplicationFactory.INSTANCE.create(app).initialize(app)
        FireApp.create(app) // the broadcast module, which keeps the session a sign-in hands it
        Kotpref.gson = Gson()
        Kotpref.init(app)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        app.getSharedPreferences("server_defaults", Context.MODE_PRIVATE).edit().putString("server_url", server.baseUrl).commit()
        // The event the app's start selects: the same one, signed in or not.
        SaasServerInfoStorage.setCurrentServer(ZalveroInstanceInfo(serverUrl = server.baseUrl, apiKey = ServerDefaults.apiKey()))
        return server
    }
}
