/*
 * Wraps a leaderboard entity node, lazily reading its user id, score and place, and resolving the
 * matching user profile through the repository store. The companion factory builds new nodes typed
 * LEADER that hold only USER_ID and score.
 */
package biz.i20.data.database.education

import app.access.EntityRepository
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.wrapper.EntityWrapper

class LeaderEntry(entity: EntityNode) : EntityWrapper<LeaderEntry>(entity, ::LeaderEntry) {

    val userId by lazy {
        entity.getInt("USER_ID")
    }

    val user by lazy {
        // Null when the store has no "user" model with this id; the lookup runs once, on first
        // access.
        EntityRepository.getStore().findModelByTypeAndId("user", userId)?.let {
            UserProfile(it)
        }
    }

    val score by lazy {
        entity.getInt("score")
    }

    /**
     * Nodes made by buildEntity carry no place value.
     */
    val place by lazy {
        entity.getInt("place")
    }

    companion object FACTORY {

        fun create(userId: Int, score: Int): LeaderEntry {
            return LeaderEntry(buildEntity(userId, score))
        }

        fun buildEntity(userId: Int, score: Int): EntityNode {
            return EntityNode().apply {
                type = "LEADER"
                putValue("USER_ID", userId)
                putValue("score", score)
            }
        }

    }
}
