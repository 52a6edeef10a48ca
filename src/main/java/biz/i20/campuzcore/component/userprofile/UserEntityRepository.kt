/*
 * Keeps one in-memory data source per entity id, so repeated observations of the same entity share
 * one source. Entity sources load through the app's entity repository into a memory cache. Points
 * sources map that same entity source to the profile's user points, stored in a UserPointsStore.
 * Repositories are created per AppInstance through InstanceCache.
 */
package biz.i20.campuzcore.component.userprofile

import biz.i20.campuzcore.account.sections.points.UserPointsStore
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.util.cache.DataSource
import biz.i20.campuzcore.util.cache.MappedDataSource
import biz.i20.campuzcore.util.cache.UpdatingDataSource
import biz.i20.campuzcore.util.cache.store.MemoryDataCache
import biz.i20.campuzcore.util.cache.InstanceCache
import biz.i20.data.database.education.UserProfile
import biz.i20.data.database.entity.EntityNode
import app.data.points.PointRecord
import io.reactivex.Observable

class UserEntityRepository(private val appInstance: AppInstance) {

    private val entityCache = LinkedHashMap<Int, DataSource<EntityNode>>()

    private val entityListCache = LinkedHashMap<Int, DataSource<List<PointRecord>>>()

    private fun loadEntityCached(entity: EntityNode): DataSource<EntityNode> {
        // Keyed by entityId, so the first node passed for an id supplies the loader, and later
        // nodes with that id reuse it.
        return entityCache.getOrPut(entity.entityId) {
            UpdatingDataSource(MemoryDataCache()) {
                appInstance.entityRepository.loadEntity(entity).toMaybe()
            }
        }
    }

    private fun loadEntityListCached(entity: EntityNode): DataSource<List<PointRecord>> {
        return entityListCache.getOrPut(entity.entityId) {
            val store = UserPointsStore(entity.entityId, appInstance)

            // The points source is built on the cached entity source, so entity and points
            // observers share one entity load.
            MappedDataSource<EntityNode, List<PointRecord>>(
                    loadEntityCached(entity),
                    store,
                    { UserProfile(it).userPoints }
            )
        }
    }

    fun observeEntity(user: EntityNode): Observable<EntityNode> {
        return loadEntityCached(user).subscribe()
    }

    fun observeEntityList(user: EntityNode): Observable<List<PointRecord>> {
        return loadEntityListCached(user).subscribe()
    }

    companion object : InstanceCache<UserEntityRepository>(::UserEntityRepository)

}
