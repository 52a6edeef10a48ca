/*
 * Feeds an entity list page with programs from a data source that makes no request. It starts from
 * a locally built, successful, empty response, parses that for programs, appends every program
 * already held in EntityRepository, and drops duplicates. The collection type declares the list as
 * programs only.
 */
package biz.i20.campuzcore.programs

import app.access.EntityRepository
import app.util.types.CollectionType
import app.util.types.SingleCollectionType
import biz.i20.campuzcore.collection.merge.EntityGenerator
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.network.response.ListResponse
import biz.i20.campuzcore.paging.mapErrorsToNetworkException
import biz.i20.campuzcore.parser.ZalveroNgWrapper
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.entity.EntityQuery
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Response

class ProgramListPage(obj: EntityQuery, parent: BaseComponent?): EntityListComponent(obj,parent) {
    override fun createModelFlow(): CollectionModel {
        return CollectionDataModel.create(this, generator = ProgramDataSource())
    }

    class ProgramDataSource: EntityGenerator {
        override fun load(params: Unit): Observable<List<EntityObject>> {
            // The maps run on each subscription, so every load reads the repository as it stands
            // at that moment.
            return Single.just(Response.success(ListResponse<JsonObject>()))
                    .mapErrorsToNetworkException()
                    .map { it.fetchPrograms() }
                    .map { it.mergeWithCache() }
                    .map { it.toDistinctList() }
                    .toObservable()

        }

        /**
         * distinct keeps the first of any equal entries, so parsed programs take precedence over
         * equal cached ones.
         */
        private fun List<EntityObject>.toDistinctList() = distinct()

        private fun List<EntityObject>.mergeWithCache(): List<EntityObject> {
            return this + EntityRepository
                    .entities()
                    .getObjects(EntityObject.PROGRAM)
        }

        private fun ListResponse<JsonObject>.fetchPrograms(): List<EntityObject> {
            return ZalveroNgWrapper.current()
                    .parseEntitiesOutside(data, EntityObject.PROGRAM)
                    .map { EntityObject(it) }
        }

        /**
         * Always reports another page, so the caller decides whether more loads follow.
         */
        override fun hasNextPage(): Boolean = true

        override fun getCollectionType(): CollectionType = SingleCollectionType(EntityObject.PROGRAM)
    }

    companion object
}
