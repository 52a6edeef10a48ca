/*
 * Loads the users the server reports as available for meetings and parses them as "user" entities.
 * It drops the signed-in user and wraps each remaining entity in an EntityNode for the collection
 * model. generate reads the current user's id before the request is made.
 */
package biz.i20.campuzcore.ng.engine.component.meeting

import app.util.types.CollectionType
import app.util.types.SingleCollectionType
import biz.i20.campuzcore.collection.merge.EntityGenerator
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.network.response.ListResponse
import biz.i20.campuzcore.paging.unwrapResponse
import com.google.gson.JsonObject
import biz.i20.data.database.entity.EntityNode
import io.reactivex.Observable

class MeetingUserLoader : EntityGenerator {

    override fun getCollectionType(): CollectionType {
        return SingleCollectionType("user")
    }

    /**
     * generate takes no paging parameter, so every call sends the same request.
     */
    override fun hasMore(): Boolean = true

    override fun generate(params: Unit): Observable<List<EntityNode>> {
        val myId = UserManager.current().myUniqueNumberOrLoad
        return unwrapResponse(
            ZalveroApiManager.current()
                .getUsersAvailableForMeeting()
        ).map { fetchMeetingUsers(myId, it) }
            .toObservable()
    }

    /**
     * Compares ids, so with myId 7 a parsed list with ids 3, 7 and 9 becomes 3 and 9.
     */
    private fun fetchMeetingUsers(myId: Int, response: ListResponse<JsonObject>): List<EntityNode> {
        return EntityParser.current().parse(
            response.items,
            "user"
        ).filter { it.id != myId }
            .map { EntityNode(it) }
    }

}
