/*
 * Lists the current user's contacts. The default list model gets its data from UserContactsSource,
 * which fetches contacts from the API, parses each JSON object as a user entity and wraps it in an
 * EntityNode. Each resulting item is shown as a UserContactItem.
 */
package biz.i20.campuzcore.usercontacts

import biz.i20.campuzcore.collection.merge.EntityGenerator
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.network.response.ListResponse
import biz.i20.campuzcore.parser.ZalveroNgWrapper
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import app.util.types.CollectionType
import app.util.types.SingleCollectionType
import com.google.gson.JsonObject
import io.reactivex.Observable

class UserContactsList(obj: EntityQuery, parent: BaseComponent?) : EntityListComponent(obj, parent) {

    override fun createModelFlow(): CollectionModel {
        // The default collection model is used, with UserContactsSource as its generator.
        return CollectionDataModel.createDefault(this, generator = UserContactsSource())
    }

    override fun createComponent(itemObj: EntityQuery): ListItem {
        return UserContactItem(itemObj, this)
    }

    private class UserContactsSource : EntityGenerator {
        override fun getCollectionType(): CollectionType =
            SingleCollectionType("user")

        override fun hasNextPage(): Boolean = true

        /**
         * params is Unit, so there is no paging input, and each call requests getMyContacts again.
         */
        override fun load(params: Unit): Observable<List<EntityNode>> {
            return ZalveroApiManager.current()
                .getMyContacts()
                .map { this.parseContacts(it) }
                .toObservable()
        }

        private fun parseContacts(response: ListResponse<JsonObject>): List<EntityNode> {
            val entities = ZalveroNgWrapper.current()
                .parseEntitiesOutside(response.data, "user")

            // Each parsed entity is wrapped in its own node, and the parse order is kept.
            return entities.map { EntityNode(it) }
        }
    }
}
