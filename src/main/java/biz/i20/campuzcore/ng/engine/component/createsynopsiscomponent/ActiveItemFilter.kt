/*
 * Drops every stream whose status is FINISHED from the list and keeps the rest in their original
 * order.
 */
package biz.i20.campuzcore.ng.engine.component.createsynopsiscomponent

import biz.i20.campuzcore.attach.menu.Stream
import biz.i20.campuzcore.attach.menu.StreamList

object ActiveItemFilter {
    fun excludeFinished(
        list: StreamList
    ): List<Stream> =
        list.streams.filter {
            it.status != Stream.Status.FINISHED
        }
}
