package biz.i20.campuzcore.domain.remote

import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.util.cache.InstanceCache
import biz.i20.data.database.entity.EntityNode as EntityObject
class EntityRepository(val appInstance: AppInstance) {

    fun loadEntitiesFromServerAsJson(type:String,limit:Int?,offset:Int?) = appInstance.apiManager.getEntities(type, limit, offset)
    /**
     * Each response's data list is parsed for the given type and wrapped as one EntityObject per
     * parsed item.
     */
    fun loadEntitiesFromServer(type: String, limit: Int? = null, offset: Int? = null) = loadEntitiesFromServerAsJson(type, limit, offset).map {
            response ->
        appInstance.parser().parseEntitiesOutside(response.data.list,type).map { EntityObject(it) }
    }

    fun loadEntityFromServerAsJson(type:String, id:Long) = appInstance.apiManager.getEntityFromServer(type,id)
    fun loadEntity(e:EntityObject) = loadEntityById(e.type,e.id)
    /**
     * The Int id is widened to Long. loadEntityByLongId takes the same path without converting.
     */
    fun loadEntityById(type: String, id: Int) = loadEntityFromServerAsJson(type, id.toLong()).map { json ->
        EntityObject(appInstance.parser().parseEntityOutside(type, json))
    }
    fun loadEntityByLongId(type: String, id: Long) = loadEntityFromServerAsJson(type, id).map { json ->
        EntityObject(appInstance.parser().parseEntityOutside(type, json))
    }

    /** The base the instance's server paths are resolved from: its API address, ending in "/". */
    fun getReference(): String = appInstance.config().apiUrl().let { if (it.endsWith("/")) it else "$it/" }

    /**
     * Forgets the ETags of the instance's server answers, so that after its parsed data is wiped
     * the next requests bring whole answers instead of "not modified".
     */
    fun reset() = appInstance.apiManager.resetEtags()

    /**
     * The companion is an InstanceCache built from this constructor.
     */
    companion object:InstanceCache<EntityRepository>(::EntityRepository)

}
