/*
 * The initializer's result: the rooms offered for selection, the room shown first, and a fallback
 * floor image.
 */
package biz.i20.campuzcore.indoor

import biz.i20.data.database.entity.wrapper.attachment.Attachment

class RoomSelection(
    val rooms: List<IndoorRoom>,
    val initialRoom: IndoorRoom,
    val floorImage: Attachment?
)
