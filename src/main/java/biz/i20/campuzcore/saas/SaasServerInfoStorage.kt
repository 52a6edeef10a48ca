/*
 * Persists the user's server list and the current server in preferences as JSON. Every change
 * reads a weight-sorted copy of the stored list, edits it and writes it back through saveServers,
 * which fills in weights and signals serverSubject. selectServer combines removal and append, so
 * re-selecting a server moves it to the end.
 */
package biz.i20.campuzcore.saas

import biz.i20.campuzcore.saas.model.ZalveroInstanceInfo
import com.chibatching.kotpref.KotprefModel
import com.chibatching.kotpref.gsonpref.gsonNullablePref
import com.chibatching.kotpref.gsonpref.gsonPref
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

object SaasServerInfoStorage : KotprefModel() {

    private var currentServerInfo: ZalveroInstanceInfo? by gsonNullablePref<ZalveroInstanceInfo>()
    private var userServersStorage: MutableList<ZalveroInstanceInfo> by gsonPref<MutableList<ZalveroInstanceInfo>>(ArrayList())
    private val serverSubject by lazy { BehaviorSubject.createDefault(Unit) }

    /**
     * Each read deserializes and sorts afresh, so changes made to the list returned by servers are
     * not stored.
     */
    private val sortedUserServers: MutableList<ZalveroInstanceInfo>
        get() = userServersStorage
            .sortedBy { it.weight }.toMutableList()

    val servers: MutableList<ZalveroInstanceInfo>
        get() = sortedUserServers

    fun hasCurrentServer(): Boolean = currentServerInfo != null

    fun removeServerById(id: Int) {
        sortedUserServers.toMutableList().apply {
            this.removeAll {
                it.instanceId == id
            }
        }.also(::saveServers)
    }

    private fun saveServers(value: MutableList<ZalveroInstanceInfo>) {
        // Only zero weights are replaced by the index, so weights [0, 0, 3] become [0, 1, 3].
        value.forEachIndexed { weight, it ->
            if (it.weight == 0) it.weight = weight
        }
        userServersStorage = value
        serverSubject.onNext(Unit)
    }

    fun addServer(instance: ZalveroInstanceInfo) {
        sortedUserServers.toMutableList().apply {
            // With two stored servers the new one gets weight 2, which puts it last in sorted
            // order.
            instance.weight = if (isEmpty()) 0 else size
            this.add(instance)
        }.also(::saveServers)
    }

    private fun removeDuplicateServers() {
        // distinctBy keeps the first entry for each id in weight order, so the lowest-weighted
        // copy survives.
        sortedUserServers.distinctBy { it.instanceId }.toMutableList().also(::saveServers)
    }

    /**
     * Добавляет экземпляр сервера, заменяя сохранённый с тем же id
     */
    fun selectServer(newServer: ZalveroInstanceInfo) {
        removeServerById(newServer.instanceId)
        addServer(newServer)
    }

    val currentWrapper: AppInstanceInfoHolder? get() = currentServerInfo?.let(::AppInstanceInfoHolder)

    fun setCurrentServer(newServer: ZalveroInstanceInfo?) {
        Timber.d("Branch.IO setCurrentServer $newServer")
        currentServerInfo = newServer
        newServer?.also(::selectServer)
    }

    val currentServer: ZalveroInstanceInfo? get() = currentServerInfo

    /**
     * Runs on the object's first use: the stored current server is re-selected into the list, then
     * duplicates by id are removed.
     */
    init {currentServerInfo?.let(::selectServer); removeDuplicateServers()}
}
