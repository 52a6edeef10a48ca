/*
 * Combines the server's schedule with the locally favorited meetings and events. getMySchedule
 * fetches the server list and parses it into EntityNodes. It then appends the local entries that
 * are left after one conflicting local entry is dropped for each server entry. If the request, the
 * parsing or the merge fails, it returns the local meetings and events alone.
 */
package biz.i20.campuzcore.schedule

import app.calendar.util.EventFilter
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.util.cache.ZalveroInstanceCache
import biz.i20.data.database.entity.EntityNode
import io.reactivex.Single

class ScheduleRepository(zalveroInstance: AppInstance) {

    private val appInstance = zalveroInstance
    private val api = zalveroInstance.apiManager
    private val entityRepository = zalveroInstance.entityRepository

    companion object : ZalveroInstanceCache<ScheduleRepository>(::ScheduleRepository)

    fun getMySchedule(): Single<List<EntityNode>> {
        return getMyScheduleFromServer2()
                .map { serverSchedule -> replenishServerScheduleWithLocalSchedule(serverSchedule) }
                .onErrorReturn { getMyScheduleLocal2() }
    }

    fun getMyScheduleFromServer2(): Single<List<EntityNode>> {
        return api.getMySchedule()
                .map { response ->
                    val data = response.items
                    val parser = appInstance.entityParser
                    // Every response item is read as a JSON object; an item that is not an object
                    // throws, and getMySchedule then falls back to the local list.
                    parser.parseEntitiesOutside(data.map { it.asJsonObject }, "")
                }
                .map { it.map(::EntityNode) }
    }


    /*
    * Appends the local schedule to the server schedule, dropping for each server entry
    * the first local entry that conflicts with it.
    * */
    private fun replenishServerScheduleWithLocalSchedule(serverSchedule: List<EntityNode>): List<EntityNode> {
        val localSchedule = getMyScheduleLocal2().toMutableList()
        serverSchedule.forEach {
            // At most one local entry is removed per server entry. For example, two local events
            // that overlap one server event leave one of them in the result.
            val match = localSchedule.find { local  -> EventFilter.conflictsWithAny(local, listOf(it)) }
            match?.let { localSchedule.remove(it) }
        }
        return serverSchedule + localSchedule
    }

    private fun getMyScheduleLocal2(): List<EntityNode> {
        val typeMap = LocalSchedule.getLocalSchedule().groupBy { it.type }
        // Favorites of any other type are left out, and meetings come before events in the list.
        return  typeMap["meeting"].orEmpty() + typeMap["event"].orEmpty()
    }
}
