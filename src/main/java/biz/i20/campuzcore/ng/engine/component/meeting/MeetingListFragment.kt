package biz.i20.campuzcore.ng.engine.component.meeting

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.data.database.entity.EntityQuery

/**
 * The "MEETING_LIST" component: the meetings of its query (of the user in USER_ID), as a list.
 */
class MeetingListFragment(obj: EntityQuery, parent: BaseComponent?) : EntityListComponent(obj, parent)
