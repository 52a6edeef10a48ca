/*
 * Contract for finding one position in a list of list items.
 */
package biz.i20.campuzcore.schedule.filter

import biz.i20.campuzcore.listitem.ListItem

interface ComponentFinder {
    fun findIndex(components: List<ListItem>): Int
}
