package biz.i20.campuzcore.ng.engine.component.vote.exception

/**
 * An answer of the vote names no choice and carries no text.
 */
class SomeVoteIsCorruptedException : RuntimeException()
