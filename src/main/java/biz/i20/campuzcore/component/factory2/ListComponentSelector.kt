/*
 * Chooses the list component for a "list" query by testing, in order, the parent's class, three
 * boolean flags and typeOfGrouping; the first test that matches decides, and EntityListComponent
 * is the fallback.
 */
package biz.i20.campuzcore.component.factory2

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.NoteScreenComponent
import biz.i20.campuzcore.list.UserFilterListScreen
import biz.i20.campuzcore.instance.component.SaasMenuComponent
import biz.i20.campuzcore.list.NewsListScreen
import biz.i20.campuzcore.list.grouped.GroupedListComponent
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.list.view.NoDataListComponent
import biz.i20.campuzcore.ui.core.component.list.grouped.GroupedEntityListComponent
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.getBooleanOr

object ListComponentSelector {

    fun select(obj: EntityQuery, parent: BaseComponent): EntityListComponent{
        return when {
            // The parent is tested first, so under these two parents every flag and the grouping
            // field are ignored.
            parent is NoteScreenComponent || parent is SaasMenuComponent -> GroupedListComponent(obj,parent)
            obj.getBooleanOr("isCurrentEvents")-> NoDataListComponent(obj,parent)
            // A query with both isPollList and isNewsList true gets GroupedEntityListComponent,
            // because the earlier test wins.
            obj.getBooleanOr("isPollList") -> GroupedEntityListComponent(obj,parent)
            obj.getBooleanOr("isNewsList") -> NewsListScreen(obj,parent)
            else->{
                val typeOfGrouping = obj.getString("typeOfGrouping")

                // Only these two exact values pick UserFilterListScreen.
                if (typeOfGrouping == "user" || typeOfGrouping == "alphabet")
                    UserFilterListScreen(obj,
                        parent
                    )
                else
                    EntityListComponent(obj,
                        parent
                    )
            }
        }
    }
}
