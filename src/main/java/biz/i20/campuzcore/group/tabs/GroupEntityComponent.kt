/*
 * Shows a group entity on top of PollVoteComponent's vote handling. createView inflates the
 * layout, stacks the header, social links, media, description, optional contacts and vote result,
 * and adds the options holder. onBindView subscribes to entity updates, stores each one as a Group
 * and calls bindTo on the main thread, which fills those parts and builds a tabbed pager. The
 * EXTRA_DETAILED flag, which createDetailScreen sets, switches to a variant with the full
 * description, a contacts list, no tabs or options, and a tall pinner.
 */
package biz.i20.campuzcore.group.tabs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ui.viewext.FabHelper
import app.subscription.addTo
import app.view.dpToPx
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.collection.model.FlaggedPortion as EntityEventUpdate
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.speaker.panel.SpeakerListPresenter
import biz.i20.campuzcore.groupheader.GroupHeaderPresenter
import biz.i20.campuzcore.media.asset.MediaSectionPart
import biz.i20.campuzcore.socialinks.SocialLinksPresenter
import biz.i20.campuzcore.ui.list.component.partials.text.item.TextItem
import biz.i20.campuzcore.ng.engine.component.parts.text.style.DefaultTextPartStyler
import biz.i20.campuzcore.core.view.component.partials.row.style.GeneralRedWarningStyler
import biz.i20.campuzcore.vote.PollVoteComponent
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.parser.ZalveroNgWrapper
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityQuery as EntityComponentObject
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.entity.wrapper.Group
import biz.i20.data.database.`object`.wrapper.ExhibitorSocial
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import biz.i20.data.database.entity.getBooleanOr


// Views of layout component_group_entity.
private val View.tabs: TabLayout get() = findViewById(R.id.tabs)
/**
 * Each access calls findViewById again; nothing is cached.
 */
private val View.pager: ViewPager get() = findViewById(R.id.pager)
private val View.pinner: View get() = findViewById(R.id.pinner)
private val View.inner_content: LinearLayout get() = findViewById(R.id.inner_content)
private val View.options_container: LinearLayout get() = findViewById(R.id.options_container)

class GroupEntityComponent(obj: DataObject<*, *>, parentComponent: BaseComponent?) : PollVoteComponent(obj, parentComponent) {

    // Holds the most recent adapter so onEvent can forward events to it; it is null until the
    // first bindTo.
    private var pagerAdapter: GroupPagerAdapter? = null
    private val detailed = obj.getBooleanOr("EXTRA_DETAILED")

    // Replaced on every entity update in onBindView, so hasDetailedInfo reads the latest data.
    private var group = Group(entity)

    private val headerModule = GroupHeaderPresenter.create(this, entity.id, entity.type)
    private val socialLinksModule = SocialLinksPresenter.create(activity)
    private val medias = MediaSectionPart(activity)
    private val description = TextItem()
    // Contacts exist only in detailed mode, which is why createView and bindTo use ?. on it.
    private val contactsModule = if (detailed) {
        SpeakerListPresenter.create(activity)
    } else null

    // Opens a fullscreen copy of this same entity with the detailed flag set.
    private fun onInfoClick() {
        launchPick(ActionFactory.openFullscreenAction(createDetailScreen(entity, true), null))
    }

    // The info icon is offered when the description is longer than the 160-character cut, or when
    // the group has a user value.
    private fun hasDetailedInfo() = group.description.length > 160 || group.has("user")

    // Long descriptions are cut to 160 characters unless the detailed view is shown
    private fun shortSummary(item: Group): CharSequence {
        if (detailed) return item.description
        else if (item.description.length > 160) return item.description.take(160) + "..."
        return item.description
    }

    private fun bindTo(it: Group) {
        // bindTo needs the view that createView built, since it is reached through the
        // subscription made in onBindView.
        val rootView = rootView!!
        headerModule.updateBookmark(ExhibitorSocial(it.entity))
        socialLinksModule.updateLinks(it.socialLinks)
        medias.bind(it.entity, MediaSectionPart.defaultMode())
        description.setText(shortSummary(it))
        contactsModule?.loadFromEntity(it.entity)
        resultPart.setText(assembleVoteStatusText(it.entity))
        optionsHelper.bindEntity(it.entity)
        rootView.tabs.setupWithViewPager(rootView.pager)
        // A new adapter is built on each update with the screen's fragment manager, and it
        // replaces the one that onEvent dispatches to.
        val groupAdapter = GroupPagerAdapter.create(activity, it.entity, getHost().screen.supportFragmentManager).also {
            pagerAdapter = it
        }
        rootView.run {
            pager.adapter = groupAdapter
            // Tabs need more than one page, while the pager and options need at least one; all
            // three are hidden in detailed mode.
            tabs.setVisibleOrGone(groupAdapter.count > 1 && !detailed)
            pager.setVisibleOrGone(groupAdapter.count > 0 && !detailed)
            options_container.setVisibleOrGone(groupAdapter.count > 0 && !detailed)
        }
        rootView.pinner.layoutParams = rootView.pinner.layoutParams.apply {
            // Integer arithmetic: with a 2000px screen, 2000 / 4 * 3 gives 1500px when the pager
            // is hidden.
            height = if (groupAdapter.count > 0 && !detailed) dpToPx(48) else FabHelper.getScreenHeight(activity) / 4 * 3
        }
        // The icon is looked up by tag, so it is removed again when detailed mode is on or there
        // is no extra info.
        getHost().topBar?.apply {
            if (!detailed && hasDetailedInfo()) addActionIcon(R.drawable.info_menu, ::onInfoClick, "TAG_DETAILED_INFO")
            else removeIconByTag("TAG_DETAILED_INFO")
        }
    }

    // Fetches the group by id, moves to the main thread, parses the response as a group, and wraps
    // the result in an EntityObject.
    override fun getOuterEntitySource(): Single<EntityObject> {
        return ZalveroApiManager.current().getGroup(entity.id.toLong())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                ZalveroNgWrapper.current().parseEntityOutside(EntityObject.GROUP, it)
            }
            .map { EntityObject(it) }
    }

    // Always false for groups.
    override fun isSubscribed(): Boolean {
        return false
    }

    // Every event first goes to the pager pages. An entity update for another entity is dropped,
    // and a bookmark update goes only to the header instead of the parent handling. The payload
    // cast throws ClassCastException if it is not a FlaggedPortion.
    override fun onEvent(eventObject: Event) {
        pagerAdapter?.dispatchEvent(eventObject)
        if (eventObject.eventType == "SPECIAL_ENTITY_UPDATED") {
            val update = eventObject.payload as EntityEventUpdate
            if (update.matches(entity)) {
                if ("BOOKMARKED" in update.flags) {
                    headerModule.onEvent(eventObject)
                } else super.onEvent(eventObject)
            }
        } else super.onEvent(eventObject)
    }

    override fun createView(ctx: Context, parent: ViewGroup?): View {
        // Inflated without attaching; the caller adds the returned view to its parent.
        val rootView = LayoutInflater.from(ctx).inflate(R.layout.component_group_entity, parent, false)

        rootView.inner_content.run {
            addView(headerModule.getOrCreateView(ctx, this).itemView)
            addView(socialLinksModule.getOrCreateView(ctx, this).itemView)
            addView(medias.requestView(ctx, this).root)
            addView(description.getOrCreateView(ctx, this).apply {
                applyStylers(DefaultTextPartStyler())
            }.root)
            contactsModule?.getOrCreateView(ctx, this)?.root?.let { addView(it) }
            addView(
                resultPart.createViewWithStylers(ctx, this, GeneralRedWarningStyler()).root
            )
        }
        rootView.options_container.addView(
            optionsHelper.getOrCreateHolder(ctx, rootView.options_container).root
        )

        return rootView
    }

    override fun onBindView(v: View) {
        super.onBindView(v)

        // The group is stored before switching to the main thread, and bindTo then runs there. The
        // subscription is tied to this component through addTo.
        onEntityUpdated()
            .map { Group(it) }
            .doOnNext {
                group = it
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::bindTo, ::error)
            .addTo(this)
    }

    // Opens a fullscreen list loaded from groups/{id}/users.
    fun openParticipants(group: Group) {
        launchPick(ActionFactory.openFullscreenAction(EntityListComponent.createFromUrl("groups/${group.id}/users"), null))
    }

    companion object {
        /**
         * The detailed value is read back as EXTRA_DETAILED when the new component is constructed.
         */
        fun createDetailScreen(group: EntityObject, detailed: Boolean): EntityComponentObject {
            return EntityComponentObject(group).apply {
                putValue("EXTRA_DETAILED", detailed)
            }
        }
    }
}
