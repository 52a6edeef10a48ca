package biz.i20.campuzcore.ui.engine.component.vote

import biz.i20.campuzcore.poll.PollResultsSliderComponent

/**
 * The "voteResult" component: the results of the voted polls of a section.
 */
typealias VoteResultComponent = PollResultsSliderComponent
