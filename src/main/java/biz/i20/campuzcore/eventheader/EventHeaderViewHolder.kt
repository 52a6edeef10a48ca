/*
 * Renders the header of an event entity. The factory inflates the layout, finds the child views
 * and passes them to the constructor, which tints the date, title and favourite checkbox once.
 * bindEvent then builds a fresh bookmark toggle, exposed as delegate so events can reach it, shows
 * the favourite button only for bookmarked entities, replaces the tag views in the flow, and fills
 * the date, title, badge and header image. tagViews carries state between binds so each bind can
 * drop the previous tags.
 */
package biz.i20.campuzcore.eventheader

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.bookmark.ui.BookmarkToggleComponent
import biz.i20.campuzcore.eventscreen.menu.EventTagViews
import biz.i20.campuzcore.viewholder.ViewHolder
import biz.i20.campuzcore.programs.ProgramBadges
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.util.AppImageSlot
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.campuzcore.util.loadStandardImageDrawable
import biz.i20.campuzcore.util.loadStandardImage
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.Meeting
import com.bumptech.glide.Glide
import app.view.setTextOrGone
import app.view.setVisibleOrGone
import ui.viewext.addViewsToFlow
import ui.viewext.removeViews

class EventHeaderViewHolder(
    private val component: BaseObjectComponent,
    private val content: ConstraintLayout,
    private val activity: Activity,
    root: View,
    private val headerImage: ImageView,
    private val titleSubstrate: View,
    private val badge: ImageView,
    private val date: TextView,
    private val title: TextView,
    private val favoriteBtnWrapper: FrameLayout,
    private val favoriteBtnDummy: View,
    private val favoriteBtn: CheckBox,
    private val tagFlow: Flow
) : ViewHolder(root) {

    //========== subcomponents ========

    var delegate: BookmarkToggleComponent? = null
        private set

    /**
     * Tracks the tag views added by the latest bindTags, so the next bind knows exactly which
     * views to take out of content.
     */
    private val tagViews: MutableList<View> = mutableListOf()

    /**
     * Tinting happens only here, at construction, and is not repeated in bindEvent.
     */
    init {
        //========== color coordination =========

        applyTintColors()
    }

    private fun applyTintColors() {
        val foregroundColor =
            ColorHelper.themeColor(ThemeManager.ThemeColorKey.TINT_COLOR)

        listOf(date, title)
            .forEach { it.setTextColor(foregroundColor) }

        // The checkbox tint list gets the theme tint in its first slot and the favourites yellow
        // in the other two.
        val activeColor = ContextCompat.getColor(root.context, R.color.favorites_yellow_color)
        CompoundButtonCompat.setButtonTintList(
            favoriteBtn,
            ColorHelper.createStateColorList(foregroundColor, activeColor, activeColor)
        )
    }

    /**
     * Old tags leave content before new ones are added, so repeated binds don't stack tags, and
     * the list is cleared and refilled so it matches what is now in the flow.
     */
    private fun bindTags(tagData: EventTagViews) {
        content.removeViews(tagViews)
        val newViews = tagData.buildTagViews(activity)
        tagViews.clear()
        tagViews.addAll(newViews)
        tagFlow.addViewsToFlow(newViews)
    }

    fun bindEvent(entity: EntityNode) {

        // A new toggle is made on every bind and replaces delegate, so only the latest entity's
        // toggle gets the events the adapter passes on.
        val component = BookmarkToggleComponent(this.component, entity)
        delegate = component

        component.bindCheckBox(favoriteBtn)
        // Both checks read isBookmarked at bind time. A bookmarked entity gets a visible wrapper
        // and an invisible dummy; otherwise the wrapper and the dummy are both gone.
        favoriteBtnWrapper setVisibleOrGone component.isBookmarked()

        // keeps the button's space reserved while it is shown
        favoriteBtnDummy.visibility =
            if (component.isBookmarked()) View.INVISIBLE else View.GONE


        // One EventTagViews serves both the tag views and the date range text.
        val data = EventTagViews(activity, entity)

        bindTags(data)

        date setTextOrGone data.dateRangeText
        title setTextOrGone Meeting(entity).getName()

        ProgramBadges.loadBadge(entity.badgeId(), badge)
        // Badge image and click handler use the same entity.badgeId() value.
        ProgramBadges.setBadgeClick(activity, entity.badgeId(), badge)


        // Neither call takes the entity, so the header image depends only on the fixed
        // EVENT_HEADER slot.
        val slot = AppImageSlot.EVENT_HEADER
        Glide.with(activity)
            .loadStandardImageDrawable(slot)
            .loadStandardImage(activity, slot)
            .into(headerImage)
    }


    companion object Factory {

        fun create(
            activity: Activity,
            parent: ViewGroup?,
            component: BaseObjectComponent
        ): EventHeaderViewHolder {

            // Passing false inflates with the parent's layout params but leaves the view
            // unattached, so the caller adds it.
            val root =
                LayoutInflater
                    .from(activity)
                    .inflate(R.layout.partial_event_entity_header, parent, false)


            val content = root.findViewById<ConstraintLayout>(R.id.content)
            val headerImage = root.findViewById<ImageView>(R.id.header_image)

            val titleSubstrate = root.findViewById<View>(R.id.title_substrate)
            val title = root.findViewById<TextView>(R.id.title)
            val date = root.findViewById<TextView>(R.id.date)


            val favBtnWrapper =
                root.findViewById<FrameLayout>(R.id.favorite_btn_wrapper)
            val favoriteBtnDummy = root.findViewById<FrameLayout>(R.id.favorite_btn_dummy)
            val favBtn =
                root.findViewById<CheckBox>(R.id.favorite_btn)
            val badge = root.findViewById<ImageView>(R.id.badge)

            val tagFlow = root.findViewById<Flow>(R.id.tags_flow)

            return EventHeaderViewHolder(
                component,
                content,
                activity,
                root, headerImage, titleSubstrate,
                badge, date, title,
                favBtnWrapper, favoriteBtnDummy, favBtn, tagFlow
            )
        }

    }

}
