package biz.i20.campuzcore.accesses

/**
 * One tab of the accesses pager, shown under its label.
 */
class PageItem(val label: CharSequence)
