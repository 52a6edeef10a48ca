/*
 * Supplies the full user list as the picker's search source. rawSearch ignores its Unit parameter,
 * calls listUsers, maps request errors to network exceptions and parses the response data into
 * entity nodes of the user type.
 */
package biz.i20.campuzcore.feature.picker.filter

import biz.i20.campuzcore.search.SearchEngine
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.parser.ZalveroNgWrapper
import biz.i20.campuzcore.paging.mapErrorsToNetworkException
import biz.i20.data.database.entity.EntityNode as EntityObject
import io.reactivex.Single

class UserSearcher: SearchEngine<Unit, List<EntityObject>>() {

    init {
        // Starts the first search during construction instead of waiting for a caller.
        search(Unit)
    }

    override fun rawSearch(parameters: Unit): Single<List<EntityObject>> {
        return ZalveroApiManager.current()
            .listUsers()
            .mapErrorsToNetworkException()
            .map {
                ZalveroNgWrapper.current().parseEntitiesOutside(it.data, EntityObject.USER)
                    .map { entity -> EntityObject(entity) }
            }
    }
}
