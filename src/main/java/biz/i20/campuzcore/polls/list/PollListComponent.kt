package biz.i20.campuzcore.polls.list

import biz.i20.data.database.entity.EntityNode

/**
 * The lists of polls.
 */
class PollListComponent private constructor() {

    companion object {
        /**
         * The polls the user has voted in, in list order.
         */
        fun getVotedPollsList(polls: List<EntityNode>): List<EntityNode> = polls.filter { it.getBoolean("voted") }
    }
}
