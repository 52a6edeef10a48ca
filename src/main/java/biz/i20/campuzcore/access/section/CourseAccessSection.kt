/*
 * Course variant of the access section: it lists the course ids from the user's access info, which
 * the base class loads as "program" models, under course-specific string resources.
 */
package biz.i20.campuzcore.access.section

import biz.i20.data.ng.model.server.UserInfoResponse.UserInfo
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.data.database.entity.DataObject

class CourseAccessSection(obj: DataObject<*, *>, parent: BaseComponent?) : AccessSection(obj, parent) {

    override fun getSectionIds(info: UserInfo): List<Int> =
        info.access.courseIds

    override val titleRes: Int
        get() = StringRes.access_course_gap_text

    override val subtitleRes: Int
        get() = StringRes.access_course_gap_title
}
