/*
 * Builds the place detail screen as one vertical column that is rebuilt on every bind. createView
 * makes the LinearLayout and keeps it in table, so it must run before onBindView, which reads that
 * field. onBindView clears the column and attaches, in order, an image slider, the inherited vote
 * and option parts, then one composite section holding the favorite header, price list, hashtags,
 * info text, catalog and the exhibit and company lists. Events reach both the inherited handling
 * and the favorite header.
 */
package biz.i20.campuzcore.place.info

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.partials.CompositeSection
import biz.i20.campuzcore.partials.PriceListComponent
import biz.i20.campuzcore.partials.RelatedEntitiesSource
import biz.i20.campuzcore.partials.SplitComponent
import biz.i20.campuzcore.favorite.FavoriteComponent
import biz.i20.campuzcore.hashtags.HashtagsComponent
import biz.i20.campuzcore.app.core.component.partials.rows.LabelRow
import biz.i20.campuzcore.ng.engine.component.parts.text.TextRow
import biz.i20.campuzcore.ui.list.component.partials.text.styler.BoldTextStyler
import biz.i20.campuzcore.framework.features.component.partials.section.SectionFactory
import biz.i20.campuzcore.slider.view.ImageSliderComponent
import biz.i20.campuzcore.vote.PollVoteComponent
import biz.i20.data.database.entity.DataObject

class PlaceInfoPage(obj: DataObject<*, *>, parent: BaseComponent?) :PollVoteComponent(obj, parent){

    /**
     * Set only in createView; reading it earlier throws because it is lateinit.
     */
    private lateinit var table:LinearLayout

    /**
     * Made anew on each bind; lists the "exhibit" related entities under a bold localized title.
     */
    private fun exhibitsSection(context: Context)
    = SplitComponent(this, TextRow(this, BoldTextStyler(), context.getString(R.string.component_place_structure_exhibits_title)),
            RelatedEntitiesSource.create(this, "exhibit"))
    private fun companiesSection(context: Context)
    = SplitComponent(this, TextRow(this, BoldTextStyler(), context.getString(R.string.companies)),
            RelatedEntitiesSource.create(this, "organization"))

    /**
     * Built once per page, so the instance that onEvent updates is the same one placed in each
     * rebuilt section.
     */
    private val favorite = FavoriteComponent(this, LabelRow(this, "name", BoldTextStyler(20f)))

    override fun onEvent(eventObject: Event) {
        super.onEvent(eventObject)
        // Forwarded after super, since favorite is not otherwise reached by the parent's events.
        favorite.onEvent(eventObject)
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        return LinearLayout(ctx).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            orientation = LinearLayout.VERTICAL
            // With SHOW_DIVIDER_MIDDLE the drawable goes only between children, never before the
            // first or after the last.
            dividerDrawable = ContextCompat.getDrawable(ctx, R.drawable.divider_8dp)
            showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            table = this
        }
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        val ctx = v.context
        // Without clearing, each rebind would append a second copy of every part below the first.
        table.removeAllViews()
        val imageSlider = ImageSliderComponent(this)
        imageSlider.attachTo(table)
        votePart.attachTo(table)
        optionsPart.attachTo(table)
        // The list order sets the on-screen order; the two SectionFactory builds sit around the
        // price list.
        CompositeSection.FACTORY.create(this, arrayOf(favorite,
                SectionFactory.builder.build(this),
                PriceListComponent(this),
                SectionFactory.builder.build(this),
                HashtagsComponent(this),
                LabelRow(this, "info"),
                RelatedEntitiesSource.create(this, "catalog"),
                exhibitsSection(ctx),
                companiesSection(ctx)
        ).asList()).attachTo(table)
    }


}
