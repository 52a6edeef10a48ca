/*
 * Ties one server's instance info to the per-instance services. Each property is a getter, so
 * every read runs its getFor lookup again and entityParser constructs a new EntityParser.
 * realmDefaultsProvider returns a lambda that opens the default Realm only when invoked. Several
 * functions are plain aliases of these properties.
 */
package biz.i20.campuzcore.saas

import biz.i20.campuzcore.parser.EntityParser
import biz.i20.campuzcore.features.favorites.manager.ScheduleSync as SyncRepository
import biz.i20.campuzcore.auth.session.TagManager
import biz.i20.campuzcore.auth.session.ProtobrainSettings as TokenSettings
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.saas.model.ZalveroInstanceInfo
import io.realm.Realm
import biz.i20.campuzcore.domain.remote.EntityRepository

/**
 * The JvmName keeps this property's JVM getter from clashing with the getInstanceInfo() function
 * below, which would otherwise compile to the same signature.
 */
abstract class AppInstance(@get:JvmName("instanceInfo") val instanceInfo: ZalveroInstanceInfo) {

    open val apiManager: ZalveroApiManager get() = ZalveroApiManager.getFor(this)

    val entityRepository: EntityRepository get() = EntityRepository.getFor(this)

    /** The instance's server store of entities, with the base of its paths. */
    fun getDatabase(): EntityRepository = entityRepository

    val syncStore: SyncRepository get() = SyncRepository.getFor(this)

    val entityParser: EntityParser get() = EntityParser(this)

    fun parser(): EntityParser = entityParser

    val tokenStore: TokenSettings get() = TokenSettings.getFor(this)

    val realmDefaultsProvider: () -> Realm get() = { Realm.getDefaultInstance() }

    fun getInstanceInfo(): ZalveroInstanceInfo = instanceInfo

    fun info(): ZalveroInstanceInfo = instanceInfo

    fun config(): ZalveroInstanceInfo = instanceInfo

    fun authSettings(): TokenSettings = tokenStore

    val settingsStore: SettingsManager get() = SettingsManager.getFor(this)

    val tagManager: TagManager get() = TagManager.getFor(this)

    val themeManager: ThemeManager get() = ThemeManager.getFor(this@AppInstance)

    val userSession: UserManager get() = UserManager.getFor(this)

    /**
     * Two instances are equal when their instance ids match, whatever the rest of their info
     * holds.
     */
    override fun equals(other: Any?): Boolean = other is AppInstance && instanceInfo.instanceId == other.instanceInfo.instanceId

    override fun hashCode(): Int = instanceInfo.hashCode()

    override fun toString(): String = instanceInfo.getShortName()
}
