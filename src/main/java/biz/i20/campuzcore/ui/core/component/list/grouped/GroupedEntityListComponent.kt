/*
 * Shows an entity list split into sections, using poll-specific grouping when every entity is a
 * poll and the inherited grouping otherwise. The sectioned list it builds gets this component's
 * grouping, item-mapping and decoration functions as references, so overrides here take effect
 * there. After binding, a question icon is added to the top bar when the feature flag allows it.
 */
package biz.i20.campuzcore.ui.core.component.list.grouped

import android.view.View
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.ui.list.section.SectionedListComponent
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.view.poll.PollResultsGrouper
import biz.i20.campuzcore.schedule.section.EntityGroup
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.topbar.ToolbarIcons
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery

class GroupedEntityListComponent(q: EntityQuery, hostComponent: BaseComponent? = null) : EntityListComponent(q, hostComponent) {

    companion object {}

    override fun onBindView(v: View) {
        super.onBindView(v)
        if (FeatureFlags.current().showQuestionIcon()) {
            val tb = cache3.topBar
            // Nothing is added when cache3 has no top bar.
            tb?.addIconItem(
                v.context,
                ToolbarIcons.createQuestionIconOptions()
            )
        }

    }

    /**
     * An empty list also passes the all() check, so it goes to PollResultsGrouper.
     */
    override fun groupDataEntity(entities: List<EntityNode>): List<EntityGroup> {
        // Lists made only of polls use their own grouping
        if (entities.all { it.isOfType("poll") }) {
            return PollResultsGrouper().group(entities)
        }

        return super.groupDataEntity(entities)
    }

    override fun createListFlow(): SectionedListComponent {
        return ListGroupComponent(this,
            ::groupDataEntity,
            ::mapEntitiesToComponents,
            ::computeItemDecorations)
    }
}
