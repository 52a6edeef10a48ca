/*
 * Shows one place as a page with voting: a header, a vote status row and an options row sit above
 * a tab strip whose pages come from PlaceEntitySectionsAdapter. The place snapshot built at
 * construction feeds the tabs, sharing and map navigation. onBindView builds a new Location from
 * entity to refresh the header, status and options. Events sent to the page go first to the
 * superclass and then on to the tab adapter.
 */
package biz.i20.campuzcore.place.entity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.R
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.location.Location
import biz.i20.campuzcore.placeheader.PlaceHeaderPresenter
import biz.i20.campuzcore.core.view.component.partials.row.style.GeneralRedWarningStyler
import biz.i20.campuzcore.vote.PollVoteComponent
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.data.database.entity.DataObject
import app.util.CommonUtils
import kotlinx.android.synthetic.main.component_place_entity.view.*

class PlaceEntityPage(dataObject: DataObject<*, *>, parent: BaseComponent) : PollVoteComponent(dataObject, parent) {
    // Snapshot taken once, when the page is built; the tabs, the flag check, share and showOnMap
    // all read this same object.
    private val place  = Location(entity)
    private val adapter = PlaceEntitySectionsAdapter.create(place, activity, activity.supportFragmentManager)
    private val headerModule = PlaceHeaderPresenter.create()
    // Refreshes the three parts stacked in createView from one Location, so the header, vote
    // status and options all show the same entity.
    private fun bindPlace(place: Location) {
        headerModule.updatePlace(place)
        resultPart.setText(assembleVoteStatusText(place.entity))
        optionsHelper.bindEntity(place.entity)
    }
    // The flag is checked per place id, so this can differ from one place to another.
    private fun showFirstStructureTab() = FeatureFlags.isEnabled(place.id, "showFirstStructureTabOnPlaceScreen")
    override fun onEvent(event: Event) {
        super.onEvent(event)
        // Forwarded after the superclass handles it, so the tab pages also receive each event.
        adapter.dispatchEvent(event)
    }
    override fun createView(ctx: Context, parent: ViewGroup?): View {
        val root = LayoutInflater.from(ctx).inflate(R.layout.component_place_entity, parent, false)
        val innerContent = root.inner_content
        innerContent.addView(headerModule.getOrCreateView(ctx, innerContent).getRootView())
        // The vote status row is drawn with the red warning styler.
        innerContent.addView(resultPart.createViewWithStylers(ctx, innerContent, GeneralRedWarningStyler()).getRootView())
        innerContent.addView(optionsHelper.getOrCreateHolder(ctx, innerContent).root)
        return root
    }

    override fun onBindView(view: View) {
        super.onBindView(view)
        // TabLayout follows the pager's adapter, so setting the adapter on the next line still
        // fills the tab strip.
        view.tabs.setupWithViewPager(view.pager)
        view.pager.adapter = adapter
        if (showFirstStructureTab()){
            // For example, with the events tab first the order is events, structure, info, so the
            // index is 1.
            val initialIndex = adapter.initialIndex
            // A negative index means the structure tab is not shown
            if (initialIndex >= 0) {
                view.pager.currentItem = initialIndex
            }
        }
        // A fresh Location is read at bind time, unlike the snapshot the tabs and share use.
        bindPlace(Location(entity))
    }
    fun share() {
        val ctx = activity
        // The shared text carries the store link, not a link to this place.
        val link = CommonUtils.getPlayStoreUrl(ctx)
        val text = ctx.getString(R.string.component_place_entity_share_text, place.title, link)
        ZalveroUtils2.shareText(ctx, text)
    }
    fun showOnMap() {
        // Coordinates are narrowed to Float for the navigation helper.
        ZalveroUtils2.navigateToLocation(activity, place.latitude.toFloat(), place.longitude.toFloat())
    }
}
