package biz.i20.campuzcore.ui.engine.component.vote

import biz.i20.campuzcore.poll.PollVotingComponent

/**
 * The "ENTITY_VOTE_INTERCEPTION_LIST" component: voting in a poll that interrupts navigation.
 */
typealias VoteInterceptionListComponent = PollVotingComponent
