/*
 * Builds a vertical column of text views, one per related entity of the configured type, each
 * styled by the given styler and opening its entity through an action shown in the parent
 * component. The FACTORY companion only forwards to the constructor, with the same default styler.
 */
package biz.i20.campuzcore.partials

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.campuzcore.ui.list.component.partials.text.styler.BaseTextStyler
import biz.i20.campuzcore.ui.list.component.partials.text.styler.TextStyler
import biz.i20.data.database.entity.EntityNode

/**
 * Lists by name the entities of one type related to the parent's entity; a tap opens one.
 */
class RelatedEntitiesSource(
        parent: BaseObjectComponent,
        private val entityType: String,
        private val styler: TextStyler = BaseTextStyler()
) : BaseComponent(parent) {

    /**
     * Called anew from both hasContent and createView, so each sees the related entities as they
     * are at that moment.
     */
    private fun related(): List<EntityNode> = dataStore.relatedOfType(entityType)

    override fun hasContent() = related().isNotEmpty()

    override fun createView(ctx: Context, inflater: LayoutInflater, group: ViewGroup?): View =
            LinearLayout(ctx).apply {
                orientation = LinearLayout.VERTICAL
                related().forEach { entity ->
                    addView(TextView(ctx).apply {
                        styler.applyStyle(this)
                        text = entity.getString("name")
                        // The action is built at tap time from the captured entity, and it is
                        // shown in the parent component rather than in this one.
                        setOnClickListener { ActionFactory.entityAction(entity).showInComponent(parentComponent) }
                    })
                }
            }

    companion object FACTORY {
        fun create(parent: BaseObjectComponent, entityType: String, styler: TextStyler = BaseTextStyler()) =
                RelatedEntitiesSource(parent, entityType, styler)
    }
}
