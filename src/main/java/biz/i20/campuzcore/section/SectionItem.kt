/*
 * Shows one section entity as a list row. At construction the item builds a SectionInfo snapshot,
 * and bindData copies it into the views of a SectionBinding. destination uses the same snapshot to
 * choose where a tap leads. The snapshot is also the only input to equals.
 */
package biz.i20.campuzcore.section

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.view.setHtmlText
import app.view.setTextOrGone
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.SectionBinding
import biz.i20.campuzcore.ng.engine.component.meeting.EventTimeLabel
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.programs.ProgramBadges
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.`object`.wrapper.Partner

class SectionItem(obj: DataObject<*, *>, parent: BaseComponent?) : ListItem(obj, parent) {
    /**
     * Computed once per item, so bindData and destination always see the values from construction
     * time.
     */
    private val sectionInfo = SectionInfo.create(Partner(entity), parent)

    /**
     * With default navigation enabled, ListItem's destination is used. Otherwise only event or
     * contest sections get a section action, built from the entity id and name, and all others get
     * null.
     */
    override val destination: Action?
        get() {
            val settings = SettingsManager.getInstance()
            return if (settings.isDefaultNavigationEnabled())
                super.destination
            else
                if (sectionInfo.event) {
                    ActionFactory.sectionAction(entity.id, sectionInfo.name)
                } else null
        }

    override fun setupHolder(ctx: Context, vh: BaseViewHolder, editMode: Boolean) {
        // Assumes the holder was bound with a SectionBinding. Any other binding type fails this
        // cast.
        val binding = vh.typedBinding as SectionBinding
        vh.setCardHighlight(ctx, binding.card, editMode)
    }
    override fun createItemView(context: Context, parent: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(R.layout.component_list_section, parent, false)
    }

    override fun bindData(
        ctx: Context,
        parentHolder: BaseViewHolder,
        changesPayload: Bundle?,
        useEntityForContent: Boolean
    ) {
        // The base binding runs first, so the section-specific values set below are applied after
        // it.
        super.bindData(ctx, parentHolder, changesPayload, useEntityForContent)

        val binding = parentHolder.typedBinding as SectionBinding

        binding.places.setTextOrGone(sectionInfo.placeStr)
        binding.time.setTextOrGone(sectionInfo.time)

        ProgramBadges.loadBadge(sectionInfo.badgeId, binding.badge)
        // The arrow appears only for ticketable sections, meaning events not hosted in a
        // MeetingComponent.
        binding.arrow.setVisibleOrGone(sectionInfo.timeVisible)

        binding.text.setHtmlText(sectionInfo.name)

        EventTimeLabel.bindLiveState(sectionInfo.live, binding.root as ViewGroup)
    }

    /**
     * Equality depends only on sectionInfo, compared with its own equals.
     */
    override fun equals(other: Any?): Boolean {
        return other is SectionItem && other.sectionInfo == sectionInfo
    }
}
