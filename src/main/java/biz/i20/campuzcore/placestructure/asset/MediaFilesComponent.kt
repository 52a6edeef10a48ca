/*
 * Builds a place page on top of a poll component. createView stacks a locality header, an asset
 * section, a centered result text and the options view in a vertical LinearLayout. onBindView
 * feeds each of them the place's entity and then appends a composite of map, description, divider,
 * media files and contacts to the same layout. createView must run first, because it assigns
 * table, which renderMedia reads. The map partial is built once and receives this component's
 * restore, start, stop, pause and destroy callbacks.
 */
package biz.i20.campuzcore.placestructure.asset

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.ng.engine.component.parts.options.EntityOptionsPartView
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.location.Place
import biz.i20.campuzcore.partials.CompositeSection
import biz.i20.campuzcore.partials.ExpandableDescriptionPartial
import biz.i20.campuzcore.partials.PlaceMapPartial
import biz.i20.campuzcore.partials.BaseComponent as Section
import biz.i20.campuzcore.partials.SplitComponent
import biz.i20.campuzcore.presentation.engine.component.partials.asset.AssetSectionPresenter
import biz.i20.campuzcore.presentation.engine.component.partials.asset.AssetSectionViewHolder
import biz.i20.campuzcore.speaker.panel.UserListSection
import biz.i20.campuzcore.framework.features.component.partials.section.SectionFactory
import biz.i20.campuzcore.locality.header.LocalityHeaderPresenter
import biz.i20.campuzcore.locality.header.LocalityHeaderViewHolder
import biz.i20.campuzcore.media.asset.MediaGroupPart
import biz.i20.campuzcore.ng.engine.component.parts.text.TextRow
import biz.i20.campuzcore.ui.list.component.partials.text.styler.BoldTextStyler
import biz.i20.campuzcore.ui.list.component.partials.text.styler.CenteredTextStyler
import biz.i20.campuzcore.vote.PollVoteComponent
import biz.i20.data.database.entity.DataObject

class MediaFilesComponent(obj: DataObject<*, *>, parent: BaseComponent?) :
    PollVoteComponent(obj, parent) {

    private val place = Place(entity)

    /**
     * Built once at construction from the place's child places.
     */
    private val mapPartial = PlaceMapPartial(this, place.children)

    private val documentSection = LocalityHeaderPresenter.create()
    /**
     * Created with the activity, unlike the header presenter above.
     */
    private val assetSection = AssetSectionPresenter.create(activity)

    override fun onRestoreState(bundle: Bundle?) {
        super.onRestoreState(bundle)

        // The restored bundle, which may be null, is passed to the map as its create step.
        mapPartial.onCreate(bundle)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapPartial.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        mapPartial.onStart()
        mapPartial.onResume()
    }

    override fun onStop() {
        super.onStop()
        mapPartial.onPause()
    }

    override fun onPause() {
        super.onPause()
        mapPartial.onResume()
    }

    /**
     * Assigned only in createView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var table: LinearLayout

    override fun onBindView(v: View) {
        super.onBindView(v)

        renderMedia(place)
    }

    /**
     * Titles the user list with the contacts string, resolved from the given context.
     */
    private fun createContactsSection(context: Context): Section {
        return SplitComponent(
            this,
            TextRow(this, BoldTextStyler(), context.getString(StringRes.contacts)),
            UserListSection(this)
        )
    }

    private fun renderMedia(place: Place) {
        // Media type keys handed to MediaGroupPart for the media files section.
        val assetTypes = listOf(
            "assetGallery",
            "document",
            "audio",
            "assetAudio",
            "video",
            "assetVideo"
        )

        // The four views added in createView are filled here, before the composite is built.
        documentSection.setPlace(place)
        assetSection.bindEntity(place.entity)
        resultPart.setText(assembleVoteStatusText(place.entity))
        optionsHelper.bindEntity(place.entity)

        // mapPartial is the instance that receives this component's lifecycle callbacks, so it
        // is reused here rather than rebuilt.
        CompositeSection.FACTORY.create(
            this,
            listOf(
                mapPartial,
                ExpandableDescriptionPartial(this),
                SectionFactory.createDivider(this, DrawableRes.divider_dark_hor_padding_16dp),
                SplitComponent(
                    this,
                    TextRow(this, BoldTextStyler(), getStringRes(StringRes.media_files_title)),
                    MediaGroupPart(this, assetTypes)
                ),
                createContactsSection(activity)
            )
        ).attachTo(this.table)
    }

    override fun createView(ctx: Context, parent: ViewGroup?): View {
        val lL = LinearLayout(ctx)
        lL.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        lL.orientation = LinearLayout.VERTICAL
        // With SHOW_DIVIDER_MIDDLE, this 8dp divider is drawn only between children, not above the
        // first or below the last.
        lL.dividerDrawable = ContextCompat.getDrawable(ctx, DrawableRes.divider_8dp)
        lL.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        // With splitting off, a multi-touch gesture goes to a single child instead of being split
        // across sections.
        lL.isMotionEventSplittingEnabled = false

        table = lL

        // Document Section
        table.addView(
            (documentSection.getOrCreateView(ctx, table) as LocalityHeaderViewHolder).getRootView()
        )
        // Asset Section
        table.addView(
            (assetSection.getOrCreateView(ctx, table) as AssetSectionViewHolder).getRootView()
        )
        // Results part
        table.addView(
            resultPart.createViewWithStylers(
                ctx,
                table,
                CenteredTextStyler()
            ).view
        )
        // Options
        table.addView((optionsHelper.getOrCreateHolder(ctx, table) as EntityOptionsPartView).root)

        // The composite from renderMedia is later appended below these four views.
        return table
    }
}
