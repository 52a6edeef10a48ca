/*
 * Builds a detail screen for a topic entity as one vertical, scrollable column of parts.
 * createView creates the parts' views in a fixed order: header image, title with favorite action,
 * vote result, options, notes, and then three related-entity lists. onBindView then fills them
 * from a Topic that wraps the entity. Vote result and options parts come from PollVoteComponent,
 * and events are passed on to the favorite part as well. The lists differ in what they show:
 * sibling entities, "product" media grouped under bold section titles, and "exhibit" plus
 * "organization" media.
 */
package biz.i20.campuzcore.component

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.ui.list.section.model.ComponentModel
import biz.i20.campuzcore.component.factory.SimpleComponentFactory
import biz.i20.campuzcore.schedule.section.TagSectionBuilder
import biz.i20.campuzcore.schedule.section.EntityGroup
import biz.i20.campuzcore.favorite.FavoriteComponentFactory
import biz.i20.campuzcore.image.header.ImageHeaderPresenter
import biz.i20.campuzcore.slider.layout.ZeroPaddingImageAdjuster
import biz.i20.campuzcore.image.source.UrlItem
import biz.i20.campuzcore.media.list.EntityListPart
import biz.i20.campuzcore.media.list.ListHolder
import biz.i20.campuzcore.ui.list.component.partials.text.item.TextItem
import biz.i20.campuzcore.ui.list.component.partials.text.styler.BaseTextStyler
import biz.i20.campuzcore.ui.list.component.partials.text.styler.BoldTextStyler
import biz.i20.campuzcore.ui.list.component.partials.text.styler.CenteredTextStyler
import biz.i20.campuzcore.entity.screen.FavoriteTitlePart
import biz.i20.campuzcore.vote.PollVoteComponent
import biz.i20.campuzcore.ng.engine.component.parts.options.EntityOptionsPartView
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.wrapper.Topic
class DetailPage(obj: DataObject<*, *>, parent: ComponentContainer?) : PollVoteComponent(obj, parent) {

    private lateinit var table: LinearLayout
    /**
     * Wraps the entity as it is when the page is built; onBindView binds from this wrapper.
     */
    private val headerPart = Topic(entity)
    private val infoPart = ImageHeaderPresenter.create(activity)
    private val descriptionPart = TextItem()
    /**
     * The favorite part is keyed by the entity's id and type and also receives every event through
     * onEvent.
     */
    private val actionsPart = FavoriteComponentFactory.create(this, entity.id, entity.entityType)
    private val notesPart = TextItem()
    private val contestList = EntityListPart(this)
    /**
     * Unlike the other two lists, this one groups its items into sections through toPartItems.
     */
    private val productList = createRelatedList()
    private val exhibitList = EntityListPart(this)
    /**
     * Always false for this page.
     */
    override fun isSubscribed(): Boolean = false

    /**
     * Fills every part, including the inherited result and options parts, so createView must run
     * first to create their views.
     */
    private fun bindEntity(b: Topic) {
        infoPart.setSource(UrlItem(b.headerImageUrl))
        descriptionPart.setText(b.name)
        resultPart.setText(assembleVoteStatusText(b.entity))
        optionsHelper.bindEntity(b.entity)
        notesPart.setText(b.info)

        // Sibling topics are unwrapped to their entity nodes before being handed to the list.
        contestList.updateEntities(b.siblings.map { it.entity })

        // The product list goes through updateMediaTypes, while the exhibit list below goes
        // through replaceMediaTypes with two types.
        productList.updateMediaTypes(b.entity, "product")
        exhibitList.replaceMediaTypes(b.entity, "exhibit", "organization")
    }

    private fun createRelatedList(): EntityListPart {
        return EntityListPart(this, { toPartItems(it) }, SimpleComponentFactory())
    }

    private fun toPartItems(data: List<EntityObject>): List<EntityGroup> {
        // Grouping is done against the page's own entity, and BoldTitleMapper supplies each
        // section's header model.
        return TagSectionBuilder(entity, BoldTitleMapper).group(data)
    }

    override fun onEvent(eventObject: Event) {
        super.onEvent(eventObject)
        actionsPart.onEvent(eventObject)
    }

    /**
     * Turns a section title, possibly null, into a header model with bold type and icon resource
     * 0.
     */
    private object BoldTitleMapper : (String?) -> ComponentModel {
        override fun invoke(title: String?): ComponentModel {
            return ComponentModel(
                    title = title,
                    iconRes = 0,
                    titleTypeface = Typeface.DEFAULT_BOLD
            )
        }
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        // The scroll view fills its parent, and the column inside it decides how far the content
        // scrolls.
        return NestedScrollView(ctx).apply {
            isNestedScrollingEnabled = true
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            table = LinearLayout(ctx).apply {
                // Full width, WRAP_CONTENT height, so the column can grow taller than the
                // scroll view and scroll.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                orientation = LinearLayout.VERTICAL
                dividerDrawable = ContextCompat.getDrawable(ctx, R.drawable.divider_8dp)
                // Dividers appear only between parts, not above the first or below the last.
                showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            }

            addView(table)
            // The header image is created with a ZeroPaddingImageAdjuster.
            table.addView(infoPart.createView(ctx, table, ZeroPaddingImageAdjuster()).root)

            // The title row holds two frames: the title text, styled bold at size 20, and the
            // favorite action beside it.
            val r = FavoriteTitlePart.Factory.create(ctx, table)
            with(r) {
                table.addView(root)

                titleFrame.addView(descriptionPart.createViewWithStylers(ctx, titleFrame, BoldTextStyler(20f)).root)
                favoriteFrame.addView(actionsPart.createHolder(ctx, favoriteFrame).root)
            }
            table.addView(resultPart.createViewWithStylers(ctx, table, CenteredTextStyler()).root)
            // The casts assume the helper and list parts return these holder types, and each adds
            // its root view to the column.
            table.addView((optionsHelper.getOrCreateHolder(ctx, table) as EntityOptionsPartView).root)

            table.addView(notesPart.createViewWithStylers(ctx, table, BaseTextStyler()).root)
            table.addView((contestList.getOrCreateHolder(ctx, table) as ListHolder).view)
            table.addView((productList.getOrCreateHolder(ctx, table) as ListHolder).view)
            table.addView((exhibitList.getOrCreateHolder(ctx, table) as ListHolder).view)
        }
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        // Binds from the Topic created at construction.
        bindEntity(headerPart)
    }
}
