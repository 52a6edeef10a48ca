package biz.i20.campuzcore.poll

import biz.i20.campuzcore.poll.VoteGenerateScreenComponent

/**
 * The "vote" screen, which holds a vote or a vote result component.
 */
typealias VoteScreenComponent = VoteGenerateScreenComponent
