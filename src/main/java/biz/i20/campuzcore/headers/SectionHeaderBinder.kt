/*
 * Builds a section header from a Partner wrapper over the component's dataStore: tags, a date
 * range, the title, a logo or program badge, a header image and a bookmark checkbox handled by
 * BookmarkToggleComponent. createView inflates the layout, tints the text and checkbox, binds the
 * checkbox and sets the visibility of its wrapper and of a placeholder. onBind fills in the
 * section data through bindSection and then calls clearCheckListener on the bookmark component.
 */
package biz.i20.campuzcore.headers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.bookmark.ui.BookmarkToggleComponent
import biz.i20.campuzcore.eventscreen.menu.EventTagViews
import biz.i20.campuzcore.partials.BaseComponent
import biz.i20.campuzcore.programs.ProgramBadges
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.util.AppImageSlot
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.campuzcore.util.loadStandardImage
import biz.i20.data.database.`object`.wrapper.Partner
import com.bumptech.glide.Glide
import app.view.setTextOrGone
import app.view.setVisibleOrGone
class SectionHeaderBinder(
    parent: BaseObjectComponent
) : BaseComponent(parent) {

    /**
     * Shares the parent component and dataStore with this binder.
     */
    private val favoriteButton = BookmarkToggleComponent(parent, dataStore)
    private val sectionItem = Partner(dataStore)

    private fun setupTextViewTintColors(root: View) {
        // Unlike the program header, the tint goes through ColorHelper.getColorWithAlpha rather
        // than the raw theme value.
        val tintColor = ColorHelper.getColorWithAlpha(ThemeManager.ThemeColorKey.TINT_COLOR)
        listOf<TextView>(
            root.findViewById(R.id.date),
            root.findViewById(R.id.title)
        ).forEach {
            it.setTextColor(tintColor)
        }
        root.findViewById<CheckBox>(R.id.favorite_btn).let {
            val favoriteYellowColor = ContextCompat.getColor(root.context, R.color.favorites_yellow_color)
      // The checkbox tint list is built from the tint colour, with the favourites yellow passed as
      // both the second and the third argument.
      val colorList = ColorHelper.createStateColorList(tintColor, favoriteYellowColor, favoriteYellowColor)
            CompoundButtonCompat.setButtonTintList(it, colorList)
        }
    }

    /**
     * The checkbox is bound to favoriteButton before the visibility checks read isBookmarked.
     */
    override fun createView(ctx: Context, inflater: LayoutInflater, parent: ViewGroup?): View {
        root = inflater.inflate(R.layout.partial_section_entity_header, parent, false)
        setupTextViewTintColors(root)

        // SET UP FAV BTN
        favoriteButton.bindCheckBox(root.findViewById(R.id.favorite_btn))
        // SET Parent visible or gone
        root.findViewById<FrameLayout>(R.id.favorite_btn_wrapper)
            .setVisibleOrGone(favoriteButton.isBookmarked())
        // and dummy invisible or gone
        root.findViewById<FrameLayout>(R.id.favorite_btn_dummy)
            .visibility = if(favoriteButton.isBookmarked()) View.INVISIBLE else View.GONE

        return root
    }

    override fun onBind(root: View) {
        super.onBind(root)
        bindSection(root.context)

        favoriteButton.clearCheckListener()
    }

    /**
     * Reads root, so it must run after createView.
     */
    fun bindSection(ctx: Context) {
        val tagsView = EventTagViews(getActivity(), sectionItem.entity)

        tagsView.addTags(ctx, sectionItem, root.findViewById(R.id.tags))
        // The date text is set even when the flag below hides the view.
        root.findViewById<TextView>(R.id.date).text = tagsView.dateRangeText
        // The date stays visible unless the entity has the "hideTimeOnSection" feature flag set.
        root.findViewById<TextView>(R.id.date).setVisibleOrGone(!FeatureFlags.isFlagSet(sectionItem.entity, "hideTimeOnSection"))

        root.findViewById<TextView>(R.id.title).setTextOrGone(sectionItem.name)

        with(sectionItem) {
            // A null or blank logo, such as "", falls back to the program badge with its click
            // handler. Any other value is loaded by Glide into the same badge view, and no click
            // handler is set up for it.
            if (logo.isNullOrBlank()) {
                val progId = dataStore.programId
                ProgramBadges.loadBadge(progId, root.findViewById<ImageView>(R.id.badge))
                ProgramBadges.setupBadgeClick(
                    parentComponent,
                    dataStore.programId,
                    root.findViewById<ImageView>(R.id.badge)
                )
            } else {
                Glide.with(ctx)
                    .load(logo)
                    .into(root.findViewById<ImageView>(R.id.badge))
            }
        }

        // Inside with, this is the header image URL, passed directly to Glide.
        with(sectionItem.headerImageUrl) {
            val headerImageView: ImageView = root.findViewById(R.id.header_image)
            Glide.with(ctx)
                .load(this)
                .loadStandardImage(ctx, AppImageSlot.EVENT_HEADER)
                .into(headerImageView)
        }
    }
}
