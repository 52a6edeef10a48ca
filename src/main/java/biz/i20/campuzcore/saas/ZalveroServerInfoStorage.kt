/*
 * Chooses the server info the app uses. When logged in, that is the stored current server.
 * Otherwise it is built from ServerDefaults and the brand's app label. Each wrapper function
 * builds a new AppInstanceInfoHolder on every call.
 */
package biz.i20.campuzcore.saas

import biz.i20.campuzcore.branding.BrandingSource
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.auth.session.settings.defaults.ServerDefaults
import biz.i20.campuzcore.saas.model.ZalveroInstanceInfo
import biz.i20.campuzcore.util.ScreenRules
import com.chibatching.kotpref.KotprefModel

object ZalveroServerInfoStorage : KotprefModel() {

    private val userManager by lazy { UserManager.getCurrent() }

    fun resolveInstanceInfo(): ZalveroInstanceInfo? =
        if (ScreenRules.isLoggedIn()) {
            // This can be null when logged in with no current server. findInstanceWrapper then
            // returns null, while instanceWrapper falls back to the empty info.
            SaasServerInfoStorage.currentServer
        } else {
            ZalveroInstanceInfo(
                serverUrl = ServerDefaults.serverUrl(),
                apiKey = ServerDefaults.apiKey(),
                name = BrandingSource.current().getAppLabel(context)
            )
        }

    fun findInstanceWrapper(): AppInstanceInfoHolder? = resolveInstanceInfo()?.let { AppInstanceInfoHolder(it) }

    /**
     * Never null: falls back to ZalveroInstanceInfo.empty() when no server resolves.
     */
    fun instanceWrapper(): AppInstanceInfoHolder = AppInstanceInfoHolder(instanceInfoOrEmpty())

    fun getInstanceWrapper(): AppInstanceInfoHolder = instanceWrapper()

    fun instanceInfoOrEmpty(): ZalveroInstanceInfo = resolveInstanceInfo() ?: ZalveroInstanceInfo.empty()
}
