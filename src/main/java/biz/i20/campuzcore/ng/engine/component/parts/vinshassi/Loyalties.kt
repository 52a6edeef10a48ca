/*
 * Fetches every loyalty entity from the API. It keeps only those whose author is the signed-in
 * user, wrapped as AuthorInfo.
 */
package biz.i20.campuzcore.ng.engine.component.parts.vinshassi

import biz.i20.campuzcore.auth.session.UserSession
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.paging.mapErrorsToNetworkException
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.data.database.`object`.wrapper.AuthorInfo
import biz.i20.data.database.entity.EntityNode
import io.reactivex.Single

/**
 * The loyalty cards of the signed-in user, as the server lists them.
 */
object Loyalties {
    fun loadMyLoyalties(): Single<List<AuthorInfo>> {
        // The user id is read when the call is made, before the request runs.
        val myId = UserSession.instance.id
        // Network errors are mapped to the network exception type. Filtering by author happens
        // here on the parsed list, after the response arrives.
        return ZalveroApiManager.current()
                .getEntities("loyalty", null, null)
                .mapErrorsToNetworkException()
                .map { response ->
                    EntityParser.getInstance().parseEntities(response.data.list, "loyalty")
                            .map { AuthorInfo(EntityNode(it)) }
                            .filter { it.authorId == myId }
                }
    }
}
