/*
 * Builds the rounded, theme-tinted tag TextViews shown on an event screen for dates, places,
 * tracks, terms and the comment, and produces a header date string. buildTagViews puts the tag
 * groups together in a fixed order, drops tags with blank text and gives each remaining view a
 * fresh id. addTags fills a FlexboxLayout with the date tags only, unless a section flag hides
 * them. Every tag goes through createTagView, so they all share the bubble background, padding and
 * tint color. The date formatters are lazy, so each pattern string is read from the activity's
 * resources once, on its first use.
 */
package biz.i20.campuzcore.eventscreen.menu

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import biz.i20.campuzcore.R.dimen as DimenIds
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.location.Location
import biz.i20.campuzcore.location.PlaceImageLoader
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.stream.showInActivity
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.Partner

import app.view.dpToPx
import ui.viewext.addViews

import androidx.core.view.ViewCompat

import com.google.android.flexbox.FlexboxLayout

import org.threeten.bp.format.DateTimeFormatter

class EventTagViews(val activity: Activity, private val event: EntityNode) {

    private val timeFormat: DateTimeFormatter by lazy {
        DateTimeFormatter.ofPattern(activity.getString(StringRes.normal_time_format))
    }

    private val dateFormat: DateTimeFormatter by lazy {
        DateTimeFormatter.ofPattern(activity.getString(StringRes.normal_date_format))
    }

    private val dayMonthFormat: DateTimeFormatter by lazy {
        DateTimeFormatter.ofPattern(activity.getString(StringRes.day_month_format))
    }

    private val monthYearFormat: DateTimeFormatter by lazy {
        DateTimeFormatter.ofPattern(activity.getString(StringRes.month_year_format))
    }

    private val fullDateFormat: DateTimeFormatter by lazy {
        DateTimeFormatter.ofPattern(activity.getString(StringRes.full_date_format))
    }

    companion object {
        /**
         * Both click handlers open the given action in the activity that owns the EventTagViews.
         */
        private fun onGroupClick(onClickAction: Action, tagViews: EventTagViews, view: View) {
            onClickAction.showInActivity(tagViews.activity)
        }

        private fun onItemClick(onClickAction: Action, tagViews: EventTagViews, view: View) {
            onClickAction.showInActivity(tagViews.activity)
        }
    }


    /**
     * For meetings this is always true. For any other event type it is true only while the
     * showCategoryAsMainBlock flag is absent.
     */
    private fun useCategoryBlock(): Boolean {
        return event.isType("meeting") || !FeatureFlags.hasFlag("showCategoryAsMainBlock")
    }

    /**
     * The layout is cleared first, so calling this again replaces the tags rather than appending
     * to them. A full-width empty view whose height is tags_bottom_padding is always added last,
     * even when viewsToAdd is empty.
     */
    private fun addViewsToLayout(viewsToAdd: List<View>, tags: FlexboxLayout) {
        tags.removeAllViews()
        tags.addViews(viewsToAdd)
        val paddingView = View(activity)
        val bottomPadding = activity.resources.getDimensionPixelSize(DimenIds.tags_bottom_padding)
        paddingView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomPadding)
        tags.addView(paddingView)
    }

    /**
     * SRC_IN paints the tint color through the bubble's own alpha, so the bubble keeps its shape
     * and takes the theme color. If the drawable cannot be loaded, null is returned and the tag
     * gets no background.
     */
    private fun createTagBackground() : Drawable? {
        val d = ContextCompat.getDrawable(activity, DrawableRes.entity_screen_tag_bubble)
        val color = ColorHelper.getColorWithAlpha(ThemeManager.ThemeColorKey.TINT_COLOR)

        d?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        return d
    }

    /**
     * Padding is given in dp and converted to pixels. The text uses the same tint color as the
     * bubble background.
     */
    private fun createTagView(context: Context) : TextView {
        val horizontalPadding = 12.dpToPx()
        val verticalPadding = 4.dpToPx()
        val marginHorizontal = 4.dpToPx()
        val color = ColorHelper.getColorWithAlpha(ThemeManager.ThemeColorKey.TINT_COLOR)

        val textView = ViewHelper.createTypefaceTextView(context).apply {
            ViewCompat.setBackground(this, createTagBackground())
            layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply {
                    constrainedWidth = true
                }
            gravity = Gravity.CENTER
            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            setTextColor(color)
            textSize = 16f
            textAlignment = View.TEXT_ALIGNMENT_CENTER
        }
        return textView
    }

    /**
     * Creates one tag per place: the place title, fully underlined, and a click that opens the
     * place action built from the place id.
     */
    private fun createSingleTagView(context: Context, place : Location): TextView {
        val action = ActionFactory.placeAction(place.id)
        val tagView: TextView = createTagView(context)
        tagView.text = place.underlinedTitle()
        tagView.setOnClickListener { onItemClick(action, this, it) }
        return tagView
    }

    /**
     * The list must not be empty, because first() throws on an empty list; createParentPlaceViews
     * filters out empty groups before calling this.
     */
    private fun createGroupedTagView(context: Context, places: List<Location>): TextView {
        val defaultPlace = places.first()
        // The fallback is a lambda, so the default place action is built only on the paths that
        // use it.
        val defaultAction = { ActionFactory.placeAction(defaultPlace.id) }
        // With grouping enabled a dedicated action for the group is preferred, if there is one
        val action = if (SettingsManager.current().isGroupingEnabled) {
            PlaceImageLoader.placeActionFor(defaultPlace)
                ?: defaultAction()
        } else {
            defaultAction()
        }

        val tagView = createTagView(context)
        tagView.text = places.underlinedJoinedTitles()
        tagView.setOnClickListener { onGroupClick(action, this, it) }
        return tagView
    }

    /**
     * The whole joined string is underlined. For example, titles "Hall" and "Room 2" give "Hall,
     * Room 2".
     */
    private fun List<Location>.underlinedJoinedTitles(): CharSequence {
        val string = this.joinToString(", ", transform = Location::title)
        val sp = SpannableString(string)
        sp.setSpan(UnderlineSpan(), 0, string.length, 0)
        return sp
    }

    private fun Location.underlinedTitle(): CharSequence {
        val string = this.title
        val sp = SpannableString(string)
        sp.setSpan(UnderlineSpan(), 0, string.length, 0)
        return sp
    }

    /**
     * Suppose the location groups are [[A, B], [C]]. With the flag on, this yields three tags A, B
     * and C. With the flag off, it yields two tags, "A, B" and "C".
     */
    private fun createParentPlaceViews(context: Context): List<TextView> {
        val placeGroups = PlaceImageLoader.getLocationGroups(event)
            .filter { it.isNotEmpty() }

        // One tag per place instead of one tag per group
        if (FeatureFlags.isEnabled("showParentPlaceOnEventScreen")) {
            return placeGroups
                .flatten()
                .map { place -> createSingleTagView(context, place) }
        }

        return placeGroups
            .map { places -> createGroupedTagView(context, places) }
    }

    /**
     * Each term entity becomes a plain tag that shows its name field.
     */
    private fun createTermViews(context: Context): List<TextView> {
        return event.getEntitiesOfType("term")
                .map { createEntityView(context, it) }
    }

    private fun createEntityView(context: Context, entity: EntityNode): TextView {
        return createTextView(context, entity.getString("name"))
    }

    private fun createTextView(context: Context, s: String): TextView {
        return createTagView(context).apply {
            text = s
        }
    }

    /**
     * Date ranges win whenever getDateRanges returns a list, even an empty one; an empty list
     * gives no date tags. The single fallback tag is used only when that call returns null.
     */
    private fun createDateTagViews(context: Context): List<TextView> {
        return createDateRangeViews(context) ?: createDateFallbackViews(context)
    }

    private fun createTrackViews(context: Context): List<TextView> {
        return event.getEntitiesOfType("track")
                .map { createEntityView(context, it) }
    }

    private fun getDateFormatter(): DateTimeFormatter = this.dateFormat

    private fun getFullDateFormatter(): DateTimeFormatter = this.fullDateFormat

    private fun getMonthYearFormatter(): DateTimeFormatter = this.monthYearFormat

    private fun getTimeFormatter(): DateTimeFormatter = this.timeFormat

    /**
     * An all-day event shows the entire_day text. If the end falls on the same calendar day as the
     * start, the tag reads "start time - end time". If it falls on a different day, it reads
     * "start date - end date". If there is no end, only the start time is shown.
     */
    private fun createDateFallbackViews(context: Context): List<TextView> {
        val startDate = event.getDateValue("dateStart")

        val tagText = if (event.getBooleanOr("isAllDayEvent")) {
            context.getString(StringRes.entire_day)
        } else if (event.hasKey("dateEnd")) {
            val endDate = event.getDateValue("dateEnd")
            if (startDate.toLocalDate() == endDate.toLocalDate()) {
                getTimeFormatter().format(startDate) + " - " + getTimeFormatter().format(endDate)
            } else {
                getDateFormatter().format(startDate) + " - " + getDateFormatter().format(endDate)
            }
        } else {

            getTimeFormatter().format(startDate)
        }

        return listOf(createTextView(context, tagText))
    }

    /**
     * Returning null here, rather than an empty list, is what makes createDateTagViews fall back.
     * A single-day range is shown as the start date followed by the end time. Any other range is
     * shown as start date - end date.
     */
    private fun createDateRangeViews(context: Context): List<TextView>? {
        val ranges = event.getDateRanges() ?: return null

        val texts = ranges
            .map { dateRange ->
                if (dateRange.isSingleDay()) {
                    getDateFormatter().format(dateRange.start) + " - " + getTimeFormatter().format(dateRange.end)
                } else {
                    getDateFormatter().format(dateRange.start) + " - " + getDateFormatter().format(dateRange.end)
                }
            }

        return texts.map { text -> createTextView(context, text) }
    }

    /**
     * The tags come out in this order: dates, places, tracks and terms (only when useCategoryBlock
     * is true), then the comment. All views are built first and filtered afterwards, so an empty
     * or whitespace-only comment produces no tag.
     */
    fun buildTagViews(ctx: Context): List<TextView> {
        val dateTags = createDateTagViews(ctx)
        val parentTags = createParentPlaceViews(ctx)
        val descTags = listOf(createTextView(ctx, event.getString("comment")))

        val groups = arrayListOf(
                dateTags,
                parentTags)

        if (useCategoryBlock()) {
            groups.add(createTrackViews(ctx))
            groups.add(createTermViews(ctx))
        }

        groups.add(descTags)

        return groups.flatten()
                .filter { 
                    val text = it.text
                    text != null && text.isNotBlank()
                }
                .onEach { tagView -> tagView.id = View.generateViewId() }
    }

    /**
     * Some examples of the output: a start and end on the same day give the full date once. A
     * start on the 3rd and an end on the 5th of the same month and year give "3 - 5 " plus the
     * month-year of the start. Other spans give full date - full date. An event with no dateEnd
     * gives the full start date.
     */
    val dateRangeText: String
        get() {
            val startDate = event.getDateValue("dateStart")

            return if (event.hasKey("dateEnd")) {
                val endDate = event.getDateValue("dateEnd")
                if (startDate.toLocalDate() == endDate.toLocalDate()) {
                    getFullDateFormatter().format(startDate)
                } else if (startDate.year == endDate.year && startDate.month == endDate.month) {
                    "${startDate.dayOfMonth} - ${endDate.dayOfMonth}" + " " + getMonthYearFormatter().format(startDate)
                } else {
                    getFullDateFormatter().format(startDate) + " - " + getFullDateFormatter().format(endDate)
                }
            } else {
                getFullDateFormatter().format(startDate)
            }
        }

    /**
     * When the partner's section has hideTimeOnSection set, an empty list is passed on. The layout
     * is then still cleared and gets only the bottom padding view.
     */
    fun addTags(ctx: Context, partner: Partner, tags: FlexboxLayout) {
        val startTime =  if (FeatureFlags.getFlag(partner.getSection(), "hideTimeOnSection")) {
            listOf()
        } else {
            createDateTagViews(ctx)
        }


        addViewsToLayout(startTime, tags)
    }
}
