/*
 * Shows a section's information page and supplies the query that opens it.
 * Factory.createSectionInfo tags an EntityQuery for a Partner with the "SECTION_INFORMATION" type,
 * and SectionTabAdapter wraps that query in the information tab's fragment. On bind, a label row,
 * a media group and a user list are each attached to the inner content. The gap text is shown only
 * when none of them reports that it attached.
 */
package biz.i20.campuzcore.section.tabs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.app.core.component.partials.rows.LabelRow
import biz.i20.campuzcore.media.asset.MediaGroupPart
import biz.i20.campuzcore.speaker.panel.UserListSection
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.`object`.wrapper.Partner

import app.view.setVisibleOrGone

class SectionInfoPage(dataObject: DataObject<*, *>, parent: BaseComponent) : BaseEntityPage(
    dataObject,
    parent
) {
    companion object Factory {
        /**
         * The returned query carries the section plus the type string, and SectionTabAdapter turns
         * it into a ScreenFragment.
         */
        fun createSectionInfo(section: Partner): EntityQuery {
            return EntityQuery(section).apply {
                this.setType("SECTION_INFORMATION")
            }
        }
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        return LayoutInflater.from(ctx)
            .inflate(LayoutIds.component_section_info, group, false)
    }

    override fun onBindView(view: View) {
        super.onBindView(view)

        // map, not forEach, keeps each attachTo Boolean result, and all three parts are attached
        // even when an earlier one returns false.
        val list = listOf(
            LabelRow(this, "info"),
            MediaGroupPart(this),
            UserListSection(this)
        ).map {
            it.attachTo(view.findViewById(ViewIds.inner_content))
        }

        // The gap is visible only if every result is false. For example, [false, false, false]
        // shows it, while [false, true, false] hides it.
        view.findViewById<TextView>(ViewIds.gap).setVisibleOrGone(
            !list.any { it }
        )
    }
}
