/*
 * Builds a scrollable-style detail screen for one data object, on top of a poll-vote component
 * whose resultPart and optionsHelper it places alongside its own parts. createView stacks each
 * part's view, in a fixed order, into one vertical LinearLayout with 8dp dividers. onBindView then
 * runs bindEntity, which pushes fields of the object's root node into those parts. Because
 * bindEntity touches the lateinit media container, binding only works after createView has run.
 * Events reach the superclass first and then the favorite part, and a feature flag decides whether
 * the hashtag section exists at all.
 */
package biz.i20.campuzcore.entity.screen

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.favorite.FavoriteComponentFactory as FavoriteComponent
import biz.i20.campuzcore.hashtags.HashtagListComponent
import biz.i20.campuzcore.image.header.ImageHeaderPresenter
import biz.i20.campuzcore.slider.layout.ConstraintImageAdjuster
import biz.i20.campuzcore.image.source.AssetItem
import biz.i20.campuzcore.linear.LinearContainerHolder
import biz.i20.campuzcore.link.LinkPart
import biz.i20.campuzcore.media.asset.MediaSectionPart
import biz.i20.campuzcore.media.list.EntityListPart
import biz.i20.campuzcore.media.list.PlaceListPart
import biz.i20.campuzcore.speaker.panel.SpeakerListPresenter
import biz.i20.campuzcore.ui.list.component.partials.text.item.TextItem
import biz.i20.campuzcore.ui.list.component.partials.text.styler.BaseTextStyler
import biz.i20.campuzcore.ui.list.component.partials.text.styler.BoldTextStyler
import biz.i20.campuzcore.ui.list.component.partials.text.styler.CenteredTextStyler
import biz.i20.campuzcore.vote.PollVoteComponent
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.`object`.wrapper.ImageWrapper
class EntityDetailScreen(obj: DataObject<*, *>, parent: BaseComponent?) :
    PollVoteComponent(obj, parent) {

    /**
     * Wrapped once at construction; every onBindView rebinds from this same instance rather than
     * re-reading the object.
     */
    private val wrapper = ImageWrapper(dataObject.rootNode())

    //Entity Page Parts
    private val titlePart: LinkPart = LinkPart.create(activity)
    private val headerImagePart = ImageHeaderPresenter.create(activity)
    private val namePart: TextItem = TextItem()

    /**
     * Tied to this object's id and type; it only sees events forwarded by onEvent below.
     */
    private val favoritePart: FavoriteComponent =
        FavoriteComponent.create(this, dataObject.id, dataObject.type)

    /**
     * Evaluated during construction, so the flag is read once per screen; null leaves out both the
     * hashtag view in createView and its binding.
     */
    private val hashtagPart: HashtagListComponent? = createHashtagPart()

    /**
     * Static heading from a string resource, set here and never rebound.
     */
    private val mediaTitlePart: TextItem = TextItem(getStringRes(StringRes.media_files_title))

    private val mediaPart = MediaSectionPart(activity)

    private val notesPart: TextItem = TextItem()

    private val relatedPart = EntityListPart(this)

    private val speakerPart: SpeakerListPresenter = SpeakerListPresenter.Factory.create(activity)

    private val placePart: PlaceListPart = PlaceListPart(this)

    /**
     * Bu metodta gelen entity öğelerinin partlara enjekte edilmesi işlemi gerçekleşmektedir.
     */
    private fun bindEntity(entity: ImageWrapper) {
        titlePart.setLink(entity.link)
        headerImagePart.setSource(AssetItem(entity.image))
        namePart.text(entity.name)
        // resultPart and optionsHelper belong to PollVoteComponent; this screen only feeds them
        // the entity and places their views.
        resultPart.text(assembleVoteStatusText(entity.entity))
        optionsHelper.bindEntity(entity.entity)
        hashtagPart?.bindEntityTags(entity.entity)
        // Only these four media types go to the media section; other media kinds on the entity are
        // not shown there.
        mediaPart.attachMediaTypeList(
            entity.entity, listOf(
                "audio",
                "video",
                "assetGallery",
                "document"
            )
        )
        // Must follow attachMediaTypeList, since visibility depends on what was just attached;
        // with no matching media, the heading and list hide together.
        titledMediaPartView.setVisibleState(mediaPart.getEntities().isNotEmpty())
        notesPart.text(entity.info)
        // Exhibits, catalogs and events share one related list, while places get their own list
        // below.
        relatedPart.replaceMediaTypes(
            entity.entity,
            "exhibit",
            "catalog",
            "event"
        )
        speakerPart.loadFromEntity(entity.entity)
        placePart.replaceMediaTypes(entity.entity, "place")
    }

    // The hashtag part is only built when the flag is present and reads false.
    private fun createHashtagPart(): HashtagListComponent? {
        return FeatureFlags.isEnabled("hideHashtagOnResidentScreen")
            ?.takeIf { !it }
            ?.let { HashtagListComponent(activity) }
    }


    override fun onEvent(eventObject: Event) {
        super.onEvent(eventObject)
        // Forwarded after super so the favorite control can react to the same event.
        favoritePart.onEvent(eventObject)
    }

    /**
     * Set in createView from a local of the same name; not read anywhere else on this screen.
     */
    private lateinit var table: LinearLayout

    private lateinit var titledMediaPartView: LinearContainerHolder

    override fun createView(ctx: Context, parent: ViewGroup?): View {
        val table = LinearLayout(ctx)
        table.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        table.orientation = LinearLayout.VERTICAL
        // Dividers before the first child, between children and after the last, so the 8dp spacing
        // frames the whole stack.
        table.showDividers =
            LinearLayout.SHOW_DIVIDER_BEGINNING or LinearLayout.SHOW_DIVIDER_MIDDLE or LinearLayout.SHOW_DIVIDER_END
        table.dividerDrawable = ContextCompat.getDrawable(ctx, DrawableRes.divider_8dp)
        this.table = table
        table.addView(titlePart.create(ctx, table).view)
        table.addView(headerImagePart.createView(ctx, table, ConstraintImageAdjuster()).view)
        // One row holds the bold 20f name on the left frame and the favorite control in the other
        // frame.
        val favoritePartHolder = FavoriteTitlePart.Factory.create(ctx, table)
        table.addView(favoritePartHolder.view)
        favoritePartHolder.titleFrame.addView(
            namePart.createHolder(ctx, favoritePartHolder.titleFrame)
                .apply { applyStylers(BoldTextStyler(20f)) }.view
        )
        favoritePartHolder.favoriteFrame.addView(favoritePart.create(ctx, favoritePartHolder.favoriteFrame).view)

        table.addView(
            resultPart.createViewWithStylers(ctx, table, CenteredTextStyler()).view
        )

        // Poll options sit between the vote result text and the notes.
        table.addView(optionsHelper.getOrCreateHolder(ctx, table).root)

        table.addView(
            notesPart.createHolder(ctx, table).apply { applyStylers(BaseTextStyler()) }
                .view
        )
        val tagPart = hashtagPart
        if (tagPart != null) {
            table.addView(tagPart.getOrCreateHolder(ctx, table).root)
        }

        // Title and media list share one container so bindEntity can hide both at once.
        titledMediaPartView = LinearContainerHolder.create(ctx)
        table.addView(titledMediaPartView.root)
        titledMediaPartView.layout.addView(
            mediaTitlePart.createHolder(ctx, titledMediaPartView.layout)
                .apply { applyStylers(BoldTextStyler()) }
                .view
        )
        titledMediaPartView.layout.addView(
            mediaPart.getOrCreateHolder(ctx, titledMediaPartView.layout).root
        )

        // Order of addView calls is the on-screen top-to-bottom order.
        table.addView(relatedPart.getOrCreateHolder(ctx, table).root)
        table.addView(speakerPart.create(ctx, table).view)
        table.addView(placePart.getOrCreateHolder(ctx, table).root)
        return table
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        bindEntity(wrapper)
    }


}
