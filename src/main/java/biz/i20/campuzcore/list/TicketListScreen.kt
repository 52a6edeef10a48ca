/*
 * Builds a list screen of the current user's tickets. Its model uses an inline generator: each
 * load call asks the API for the user's tickets, parses the response as "ticket" entities and
 * wraps each one as an EntityObject. Load errors carry the "ticket" collection type, and a string
 * resource supplies the empty-list message.
 */
package biz.i20.campuzcore.list

import app.util.types.CollectionType
import app.util.types.SingleCollectionType
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.parser.ZalveroNgWrapper
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.collection.merge.EntityGenerator
import biz.i20.campuzcore.list.view.EntityListComponent as BaseEntityListComponent
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.entity.EntityQuery
import io.reactivex.Observable

class TicketListScreen(obj:EntityQuery, parent:BaseComponent?) : BaseEntityListComponent(obj, parent){
    companion object {}

    override fun createModelFlow(): CollectionModel {
        return CollectionDataModel.createDefault(this, generator = object : EntityGenerator {
            // This always reports another page. Since load ignores its Unit parameter, any further
            // call fetches the same ticket list again.
            override fun hasNextPage(): Boolean {
                return true
            }


            // Loads the current user's tickets once. The response is parsed as "ticket" entities
            // and wrapped as EntityObjects.
            override fun load(params: Unit): Observable<List<EntityObject>>  {
                // Parsing runs inside map, so a parse exception arrives as an error on the
                // returned Observable.
                return ZalveroApiManager.current()
                        .getMyTickets()
                        .map { ZalveroNgWrapper.current().parseEntitiesOutside(it, "ticket").map(::EntityObject) }
                        .toObservable()
            }

            override fun getLoadError(): CollectionType {
                // Load errors are reported with the "ticket" collection type.
                return SingleCollectionType("ticket")
            }

        })
    }

    /**
     * Text shown when there are no tickets to list.
     */
    override fun emptyMessage(): String {
        return this.getStringRes(StringRes.ticket_list_empty_message)
    }

}
