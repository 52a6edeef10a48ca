package biz.i20.campuzcore.ng.engine.component.vote.exception

/**
 * A poll of the vote was left without an answer.
 */
class SomeVoteMissedException : RuntimeException()
