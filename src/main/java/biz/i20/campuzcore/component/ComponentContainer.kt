package biz.i20.campuzcore.component

/**
 * The component that holds others: the pages name their parent this way.
 */
typealias ComponentContainer = BaseComponent
