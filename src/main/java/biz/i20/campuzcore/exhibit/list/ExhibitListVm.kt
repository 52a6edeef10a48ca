/*
 * Snapshot of the four values an exhibit row shows, read from the wrapped entity in create.
 */
package biz.i20.campuzcore.exhibit.list

import biz.i20.campuzcore.auth.session.UserTagManager
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.listitem.TagLayoutHelper
import biz.i20.campuzcore.ng.engine.component.meeting.EventTimeLabel
import biz.i20.data.database.wrapper.EntityWrapper

data class ListExhibitVm(
    val name: String,
    val tags: TagLayoutHelper.TagGroups?,
    val placeName: String,
    val favorite: Boolean
) {

    companion object {

        fun create(event: EntityWrapper<*>): ListExhibitVm {
            val entity = event.entity
            // When this flag is off, tags stays null, and the row then clears and hides its tag
            // area.
            val showCategoryOnExhibitionCell =
                    FeatureFlags.isEnabled("showCategoryOnExhibitionCell")

            // Arguments follow the constructor order: name, tags, place, favorite. The favorite
            // state is the current user's bookmark status at creation time.
            return ListExhibitVm(
                entity.getString("name"),
                if (showCategoryOnExhibitionCell) TagLayoutHelper.splitTags(entity) else null,
                EventTimeLabel.getPlaceName(entity),
                UserTagManager.getCurrent().isBookmarked(event.entity)
            )
        }
    }

}
