package biz.i20.campuzcore.stream

import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.`object`.wrapper.EntityWrapper

/*
   MediaBox:
   - "MEDIA_BOX"
   + title: String
   + status: "streaming" | "idle" [Default: idle]
   + targetActId: Int? (the act its stream plays in, while streaming)
 */
class MediaBox(entity: EntityObject) : EntityWrapper<MediaBox>(entity, ::MediaBox) {

    enum class Status(val value: String) {
        STREAMING("streaming"), IDLE("idle");

        companion object {
            /**
             * A missing or unknown status counts as idle.
             */
            fun fromValue(value: String?) = values().firstOrNull { it.value == value } ?: IDLE
        }
    }

    val title: String by lazy { entity.getString("title") }
    val status: Status by lazy { Status.fromValue(entity.getStringOrNull("status")) }
    val targetActId: Int? by lazy { entity.getIntOrNull("targetActId") }
}
