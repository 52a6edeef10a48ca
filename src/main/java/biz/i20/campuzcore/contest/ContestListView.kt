/*
 * Shows contests as a list component whose data comes from ContestInteractor's shared list instead
 * of from its query. The generator maps each emitted Contest list to its entities, which are then
 * grouped by registration status. A reload is requested when the view is created and whenever the
 * parent signals an empty list.
 */
package biz.i20.campuzcore.contest

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.util.types.CollectionType
import app.util.types.SingleCollectionType
import biz.i20.campuzcore.collection.merge.EntityGenerator
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.schedule.section.EntityGroup
import biz.i20.campuzcore.schedule.section.RegistrationStatusGrouper
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.entity.EntityQuery
import io.reactivex.Observable

class ContestListView(query: EntityQuery, parent: BaseComponent?): EntityListComponent(query, parent) {

    companion object {

    }

    private val contestInteractor = ContestInteractor.getCurrent()

    /**
     * Wraps the parent stream on every access, so each subscriber gets its own stream, and every
     * empty signal also asks the interactor to reload.
     */
    override val emptyOutput: Observable<Unit> get() {
        return super.emptyOutput.doOnNext {
            refreshContests(it)
        }
    }

    private fun refreshContests(unit: Unit) {
        contestInteractor.reloadContests()
    }

    override fun createModelFlow(): CollectionDataModel {
        return CollectionDataModel.FACTORY.createDefault(this,
        generator = object : EntityGenerator {
            override fun getCollectionType(): CollectionType {
               return SingleCollectionType("contest")
            }

            override fun generate(params: Unit): Observable<List<EntityObject>> {
                // Ignores params and emits again whenever the interactor's list changes, starting
                // with the latest list if one exists.
                return contestInteractor.getContests().map {
                    it.map { it.entity }
                }
            }

            override fun hasMore(): Boolean {
                return true
            }

        })
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        return super.createView(ctx, group).also {
            // The reload is requested after the parent's view is built; its result arrives later
            // through generate.
            contestInteractor.reloadContests()
        }
    }

    /**
     * Builds a new grouper on each call and returns its grouping of the given entities.
     */
    override fun groupEntities(data: List<EntityObject>): List<EntityGroup> {
        val grouper = RegistrationStatusGrouper()
        return grouper.group(data)
    }


}
