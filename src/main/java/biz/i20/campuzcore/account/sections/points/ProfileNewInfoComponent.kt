/*
 * Builds a user profile screen from several optional blocks: three titled field sections in
 * fieldList1, then assistants, points, media and linked education entries, each shown or hidden by
 * its own bind step. createView must run first, because bindFields and every bind helper read the
 * lateinit binding it sets. Field sections filter the incoming ProfileField list by allowed names
 * and turn the matches into renderers through the registry map passed to ViewStyleHolder. Which
 * blocks appear depends on FeatureFlags and on whether the profile belongs to the current user.
 * When no block has content, the sections view is hidden and the gap view is shown instead.
 */
package biz.i20.campuzcore.account.sections.points

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.userprofile.VinQrFeature
import biz.i20.campuzcore.loyalty.points.model.LoyaltyPointsDelegate
import biz.i20.campuzcore.loyalty.points.model.LoyaltyPointsPagerHolder
import biz.i20.campuzcore.media.asset.MediaGroupPart
import biz.i20.campuzcore.speaker.panel.SpeakerDetailSection
import biz.i20.campuzcore.component.speaker.data.SpeakerAssembler
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.databinding.ComponentProfileNewInfoBinding
import biz.i20.campuzcore.databinding.ComponentProfileNewInfoItemBinding
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.list.profile.field.ProfileField
import biz.i20.campuzcore.app.base.field.registry.ProfileFieldRegistry
import biz.i20.campuzcore.fields.render.ProfileFieldRenderer
import biz.i20.campuzcore.ui.style.ViewStyleHolder
import biz.i20.data.database.education.NamedRecord
import biz.i20.data.database.education.UserProfile
import app.view.setTextOrGone
import app.view.setVisibleOrGone
import ui.viewext.replaceViewArray
import ui.viewext.replaceViews

class ProfileNewInfoComponent(
    private val parent: BaseObjectComponent,
    private val user: UserProfile,
    map: ProfileFieldRegistry<ProfileField>,
) : ViewStyleHolder(map) {

    /**
     * Set only in createView; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ComponentProfileNewInfoBinding

    override fun createView(
        ctx: Context,
        inflater: LayoutInflater,
        group: ViewGroup?
    ): View {
        // attachToParent is false, so the caller decides where the root goes and group only
        // supplies layout params.
        binding = DataBindingUtil.inflate(
            ctx.inflater,
            R.layout.component_profile_new_info,
            group,
            false
        )
        return binding.root
    }

    override fun bindFields(fields: List<ProfileField>) {
        val context: Activity = parent.activity
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val container: LinearLayout = binding.fieldList1
        // The common section takes its allowed names from contactFieldKeys, so it holds the city
        // field when one is present.
        var commonSection = buildSection(
            context.getString(R.string.component_profile_new_info_common_section_title),
            fields,
            contactFieldKeys,
            context,
            inflater,
            container
        )
        // Contact keys depend on the viewer: the current user may see both email and phone, while
        // for other users each one needs its role flag.
        var contactSection = buildSection(
            context.getString(R.string.component_profile_new_info_contacts),
            fields,
            buildVisibleKeys(user),
            context,
            inflater,
            container
        )
        var personalSection = buildSection(
            context.getString(R.string.component_profile_new_info_personal_info),
            fields,
            personalFieldKeys,
            context,
            inflater,
            container
        )
        // A section with no matching renderer comes back null and is dropped, so a title is never
        // shown without items; the order stays common, contacts, personal.
        val sections = listOf(commonSection, contactSection, personalSection).filterNotNull()
        binding.fieldList1.replaceViews(sections)
        val hasFieldContent = sections.any()
        val hasAssistants = bindAssistants()
        val hasPoints = bindPointsSection()
        val hasMedia = bindMediaSection()
        val hasFields2 = bindInfoFields()
        // Every bind helper runs before this check, because each one also sets its own block's
        // visibility; the outer sections view is shown when any block has content, and the gap
        // view takes its place otherwise.
        val hasContent = hasFieldContent || hasAssistants || hasPoints || hasMedia || hasFields2
        binding.sections.setVisibleOrGone(hasContent)
        binding.gap.setVisibleOrGone(!hasContent)
    }

    private fun buildSection(
        titleText: String,
        fields: List<ProfileField>,
        allowedKeys: List<String>,
        context: Context,
        inflater: LayoutInflater,
        parent: ViewGroup
    ): View? {
        // Rows follow the order of the incoming fields list, not of allowedKeys, and a field whose
        // registry lookup returns null is skipped.
        val filtered = fields.filter { it.name in allowedKeys }
        val renderers = filtered.mapNotNull { map.find(it) }
        if (renderers.isEmpty()) return null
        return createSection(titleText, renderers, context, inflater, parent)
    }

    private fun createSection(
        titleText: String,
        values: List<ProfileFieldRenderer<out ProfileField>>,
        context: Context,
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
    ): View {
        val groupView = inflateGroupView(layoutInflater, parent)
        val title = groupView.findViewById<TextView>(R.id.title)
        title.setTextOrGone(titleText)
        val container = groupView.findViewById<LinearLayout>(R.id.items)
        for (renderer in values) {
            val child = renderer.createView(context, layoutInflater, parent)
            renderer.bind(child)
            container.addView(child)
        }
        return groupView
    }

    private fun inflateGroupView(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): View {
        // The layout params are replaced so every group card gets 16dp side margins.
        val margin = app.view.dpToPx(16)
        val groupLayout = inflater.inflate(
            R.layout.component_profile_new_info_group,
            parent,
            false
        )
        val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = margin
            rightMargin = margin
        }

        groupLayout.layoutParams = lp
        return groupLayout
    }

    private fun bindActions(user: UserProfile): Boolean {
        // Runs when VIN on QR is enabled: the pager holder is created for userPointsWrapper and
        // data is requested, then the wrapper is cleared and refilled with the holder's root.
        val delegate = LoyaltyPointsDelegate(user, parent)
        val holder = delegate.getOrCreateHolder(
            parent.activity,
            binding.userPointsWrapper
        ) as LoyaltyPointsPagerHolder
        delegate.loadData()
        binding.userPointsWrapper.removeAllViews()
        binding.userPointsWrapper.addView(holder.root)
        val hasContent = delegate.isDisplayable()
        binding.userPointsWrapper.setVisibleOrGone(hasContent)
        return hasContent;
    }

    private fun bindMediaSection(): Boolean {
        val headers = getVisibleSectionKeys()
        val component = MediaGroupPart(parent, headers)
        val hasContent = component.reload(binding.mediaSection)
        binding.mediaSection.setVisibleOrGone(hasContent)
        return hasContent
    }

    private fun bindAssistants(): Boolean {
        // The general flag enables assistants on any profile; on the user's own profile the self
        // flag can enable them as well.
        var canShowAssistants =
            FeatureFlags.isEnabled("canSeeAssistantOnProfile")
        if (user.isCurrentUser) {
            canShowAssistants = canShowAssistants ||
                    FeatureFlags.isEnabled("canSeeAssistantOnSelfProfile")
        }
        val component = SpeakerDetailSection(
            parent,
            SpeakerAssembler(parent.activity, user)
        )
        // reload is called only when the section reports content and the flags allow it; otherwise
        // the wrapper is just hidden.
        val hasContent = component.hasContent() && canShowAssistants
        if (hasContent) {
            component.reload(binding.assistantsWrapper)
        }
        binding.assistantsWrapper.setVisibleOrGone(hasContent)
        return hasContent
    }

    private fun bindUserPoints(): Boolean {
        val part = ProfilePointsSection(parent, user)
        val hasContent = part.hasContent()
        if (hasContent) {
            part.reload(binding.userPointsWrapper)
        }
        binding.userPointsWrapper.setVisibleOrGone(hasContent)
        return hasContent
    }

    private fun bindPointsSection(): Boolean {
        return if (VinQrFeature.isVinOnQrEnabled()) {
            bindActions(user)
        } else {
            bindUserPoints()
        }
    }

    private fun bindInfoFields() :Boolean{
        val container = binding.fieldList2
        // Only linked items with a valid range count. Their education names are joined one per
        // line, and items whose education is null are left out, so two items with educations named
        // A and B give A and B on separate lines.
        val info = user.linkedItems.filter { it.hasValidRange() }
        val hasContent = info.any()
        val inflater = LayoutInflater.from (binding.root.context)
        // The card and its item are built even when there is nothing to show; the container is
        // hidden in that case, so the empty card stays invisible.
        val sectionCard = inflateGroupView(inflater, binding.fieldList2) as ViewGroup
        val childBinding = DataBindingUtil.inflate<ComponentProfileNewInfoItemBinding>(inflater,
            R.layout.component_profile_new_info_item,
            sectionCard,
            false
        )
        sectionCard.addView(childBinding.root)
        // The title is always hidden here, so the card shows only the joined education names.
        childBinding.title.visibility = View.GONE
        container.setVisibleOrGone(hasContent)
        childBinding.info.text = info.mapNotNull { it.education }.joinToString("\n", transform = NamedRecord::name)
        container.removeAllViews()
        container.replaceViewArray(sectionCard)
        return hasContent
    }

    private fun getVisibleSectionKeys(): List<String> {
        // Without document access, the "document" entry is removed by name from the type list that
        // MediaGroupPart supplies.
        return if (canShowDocuments()) {
            MediaGroupPart.getMediaTypes()
        } else {
            MediaGroupPart.getMediaTypes().minus("document")
        }
    }

    private fun canShowDocuments(): Boolean {
        // On the user's own profile only the self flag counts. For other profiles each flag blocks
        // only when it is defined: if neither showDocumentsOnProfile nor
        // rolesOnWhoWeCanViewDocuments exists, documents are shown, and if the first exists but is
        // disabled they are hidden whatever the roles.
        if (user.isCurrentUser) {
            return FeatureFlags.isEnabled("showDocumentsOnSelfProfile")
        }
        return (!FeatureFlags.has("showDocumentsOnProfile") ||
                FeatureFlags.isEnabled("showDocumentsOnProfile")) &&
                (!FeatureFlags.has("rolesOnWhoWeCanViewDocuments") ||
                        FeatureFlags.isEnabledForRoles(
                            user.entity,
                            "rolesOnWhoWeCanViewDocuments"
                        ))
    }

    companion object {
        private val contactFieldKeys = listOf(
            "city"
        )
        private val personalFieldKeys = listOf(
            "info"
        )

        /**
         * For example, the current user gets email and phone, and another user whose entity passes
         * only canViewMailOnUserScreen gets just email. With neither flag the list is empty, and
         * the contact section is dropped.
         */
        private fun buildVisibleKeys(user: UserProfile): List<String> {
            val isCurrentUser = user.isCurrentUser
            val canViewEmail = isCurrentUser ||
                    FeatureFlags.isEnabledForRoles(
                        user.entity,
                        "canViewMailOnUserScreen"
                    )
            val canViewPhone = isCurrentUser ||
                    FeatureFlags.isEnabledForRoles(
                        user.entity,
                        "canViewPhoneOnUserScreen"
                    )
            return listOf(
                if (canViewEmail) "email" else null,
                if (canViewPhone) "phone" else null,
            ).filterNotNull()
        }
    }
}
