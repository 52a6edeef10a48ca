/*
 * Renders the information tab of a place: a fixed column of parts covering address, opening hours,
 * phone, social links, media, an info label, contacts and comments, each attached into
 * inner_content. The value each attachTo returns is read as whether that part has content, and a
 * gap view is shown only when none does. createInfoModel builds the query that
 * PlaceEntitySectionsAdapter wraps in a fragment to open this section.
 */
package biz.i20.campuzcore.place.entity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.location.Location
import biz.i20.campuzcore.partials.AddressSection
import biz.i20.campuzcore.partials.BaseComponent as ContentPart
import biz.i20.campuzcore.partials.OpeningHoursSection
import biz.i20.campuzcore.partials.PhoneSection
import biz.i20.campuzcore.partials.SplitComponent
import biz.i20.campuzcore.speaker.panel.UserListSection
import biz.i20.campuzcore.media.asset.MediaGroupPart
import biz.i20.campuzcore.core.view.component.partials.row.IconLabelRow
import biz.i20.campuzcore.app.core.component.partials.rows.LabelRow
import biz.i20.campuzcore.core.view.component.partials.social.SocialLinksSection
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityQuery
import app.view.setVisibleOrGone
import kotlinx.android.synthetic.main.component_place_entity_section_information.view.*

class PlaceInformationSection(dataObject : DataObject<*,*>, parent : BaseComponent) : BaseEntityPage(dataObject,parent){

    // Pairs an icon title row with a LabelRow given "comment", and SplitComponent joins them into
    // one part.
    private fun buildCommentModule() : ContentPart{
        val titlePart = IconLabelRow(this, R.drawable.ic_comments_make_comment, getStringRes(R.string.comment))
        val otherPart = LabelRow(this, "comment")
        return SplitComponent(this,
                titlePart,
                otherPart
        )
    }
    // Same split layout as the comment part, with a user list under the contacts title.
    private fun buildContactsModule() : ContentPart {
        val titlePart = IconLabelRow(this, R.drawable.ic_contact, getStringRes(R.string.contacts))
        val otherPart = UserListSection(this)
        return SplitComponent(this,
                titlePart,
                otherPart
        )
    }

    override fun createView(ctx : Context, parent: ViewGroup?): View {
        return LayoutInflater.from(ctx).inflate(R.layout.component_place_entity_section_information, parent, false)
    }
    override fun onBindView(view: View) {
        super.onBindView(view)
        // Cleared first, so a repeated bind on the same view does not add a second set of parts.
        view.inner_content.removeAllViews()
        // The list order is the on-screen order; map attaches each of the eight parts and collects
        // one Boolean per part.
        val content = listOf(
                AddressSection(this),
                OpeningHoursSection(this),
                PhoneSection(this),
                SocialLinksSection(this),
                MediaGroupPart(this),
                LabelRow(this, "info"),
                buildContactsModule(),
                buildCommentModule()

        ).map { it.attachTo(view.inner_content) }

        // The gap is shown only when none of the parts has content
        val hasContent = content.any { it }
        // If all eight parts return false, hasContent is false and the gap is shown; a single true
        // hides it.
        view.gap.setVisibleOrGone(!hasContent)
    }

   companion object {
       fun createInfoModel(place: Location) : EntityQuery {
           // The query wraps the place's entity and is tagged with the type string on the next
           // line.
           val query = EntityQuery(place.entity)
           query.type = "PLACE_INFORMATION"
           return query
       }
   }

}
