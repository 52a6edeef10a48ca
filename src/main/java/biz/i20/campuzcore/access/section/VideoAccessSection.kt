/*
 * Video variant of the access section: it lists the video ids from the user's access info, which
 * the base class loads as "program" models, under video-specific string resources.
 */
package biz.i20.campuzcore.access.section

import biz.i20.data.ng.model.server.UserInfoResponse.UserInfo
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.data.database.entity.DataObject

class VideoAccessSection(obj: DataObject<*, *>, parent: BaseComponent?) : AccessSection(obj, parent) {

    companion object {}

    override fun getSectionIds(info: UserInfo) =
        info.access.videoIds

    override val titleRes: Int
        get() = StringRes.access_video_gap_text

    override val subtitleRes: Int
        get() = StringRes.access_video_gap_title
}
