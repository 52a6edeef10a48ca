package biz.i20.campuzcore.ui.list.section

/**
 * One pass of a sectioned list: the entities it got and the list items built from them (section
 * headers included); the same as [ComputedItems] with no footers.
 */
typealias DataAndComponents = ComputedItems
