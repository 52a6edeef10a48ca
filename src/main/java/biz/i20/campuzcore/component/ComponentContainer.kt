package biz.i20.campuzcore.component

/**
 * The parent that entity pages are built under: any component.
 */
typealias ComponentContainer = BaseComponent
