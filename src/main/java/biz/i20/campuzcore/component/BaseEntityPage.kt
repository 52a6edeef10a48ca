/*
 * Gives a page component its current entity node and keeps it in step with two update sources: a
 * single outer load and matching batches from the collection component. The entity starts as the
 * data object's root node and is mirrored into the component object by setEntity, so both hold the
 * same node. entitySubject replays the latest locally set node, and buildEntityStream can merge it
 * in front of the outer updates. reloadFromDatabase and updateEntity set the entity and also push
 * it into that subject, while outer updates only set it.
 */
package biz.i20.campuzcore.component

import android.os.Bundle
import biz.i20.campuzcore.domain.remote.EntityRepository
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.push.notification.EntityComponentNotification
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode as EntityObject
import app.access.EntityRepository as DatabaseAccess
import ui.viewext.FabHelper as KeyboardUtils
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

abstract class BaseEntityPage(obj: DataObject<*, *>, parent: ComponentContainer?) : BaseObjectComponent(obj, parent) {
    /**
     * The JVM getter and setter are renamed so they do not clash with the explicit getEntity()
     * below.
     */
    @get:JvmName("entityNode") @set:JvmName("assignEntity")
    var entity: EntityObject = obj.rootNode()
        private set

    /** The same as [entity], for callers that read it through a getter. */
    fun getEntity(): EntityObject = entity
    /**
     * A BehaviorSubject hands the latest node to each new subscriber; it is seeded in init and fed
     * only by updateEntity.
     */
    private val entitySubject = BehaviorSubject.create<EntityObject>()

    init {
        entitySubject.onNext(entity)
    }

    companion object {
        /**
         * Matches only when the batch's first node has this page's id and type, so an empty batch
         * or another entity's batch is dropped.
         */
        private fun BaseEntityPage.matchesEntity(entities: List<EntityObject>): Boolean {
            val e = entities.firstOrNull()
            return e != null && entity.id == e.id && entity.isType(e.entityType)
        }

        private fun firstEntity(entities: List<EntityObject>): EntityObject = entities.first()

        /**
         * On an error the stream emits the node already held and then ends, so subscribers never
         * receive the error.
         */
        private fun BaseEntityPage.fallbackEntity(e: Throwable): EntityObject = entity
    }

    /**
     * With skipInitialLocal false, subscribers first get the replayed local node and then outer
     * updates; with true, they get only the outer updates.
     */
    open fun buildEntityStream(skipInitialLocal: Boolean): Observable<EntityObject> {
        val updates: Observable<EntityObject> = Observable.merge(
                getOuterEntitySource().toObservable(),
                collectionComponent.entitiesSubject
                        .filter { matchesEntity(it) }
                        .map { firstEntity(it) }
        ).doOnNext { setEntity(it) }

        return (if (skipInitialLocal) updates else Observable.merge(entitySubject, updates))
                .onErrorReturn { fallbackEntity(it) }
    }

    /**
     * A null argument becomes a fresh node with the current id and type, so the entity is never
     * left null.
     */
    fun updateEntity(e: EntityObject?) {
        val ent = e ?: EntityObject.create(entity.id, entity.entityType)
        setEntity(ent)
        entitySubject.onNext(ent)
    }

    /**
     * Keeps the page and its component object pointing at the same node.
     */
    private fun setEntity(e: EntityObject) {
        entity = e
        componentObject.entity = e
    }

    fun onEntityUpdated(skipInitialLocal: Boolean = false): Observable<EntityObject> {
        return buildEntityStream(skipInitialLocal)
    }

    /**
     * Returns true only when the store found a node and the page was updated from it.
     */
    fun reloadFromDatabase(): Boolean {
        val generatedId = entity.generatedId
        val id = entity.id

        // Both ids being zero means there is no key to look up by.
        if (id == 0 && generatedId == 0) {
            //Nothing else to do. Return
            return false
        }

        val store = DatabaseAccess.getStore()
        // An id of zero selects the generated id, so id 0 with generatedId 5 calls
        // getByGeneratedId(5); otherwise the lookup is by type and id.
        val found = if (id == 0) store.getByGeneratedId(generatedId) else store.findModelByTypeAndId(entity.entityType, id)

        return found?.let {
            updateEntity(it)
            true
        } ?: false
    }

    protected open fun getOuterEntitySource(): Single<EntityObject> =
            EntityRepository.getInstance().loadEntity(entity)

    override fun onRestoreState(bundle: Bundle?) {
        super.onRestoreState(bundle)

        // List items skip this step; other pages cancel the notification tied to their entity's id
        // and type once state is restored.
        if (this !is ListItem) {
            KeyboardUtils.cancelNotification(activity, EntityComponentNotification.entityNotificationId(entity.id, entity.entityType))
        }
    }
}
