package biz.i20.campuzcore.component.contenttype.view

import biz.i20.data.database.entity.EntityQuery
import biz.i20.fire_android.activity.Act

/**
 * Where the content of an act's content type is shown. Only active acts come here, and an
 * active act is a live stream (Act.isActive): it opens the list of broadcasts, where the live one
 * stands with its status.
 */
object ContentTypeView {

    fun createParams(contentType: Act.ContentType?): EntityQuery = EntityQuery().apply {
        setType(BROADCAST_LIST)
    }

    private const val BROADCAST_LIST = "broadcastList"
}
