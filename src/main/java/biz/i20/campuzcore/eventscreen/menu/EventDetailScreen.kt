/*
 * Builds and drives a scrolling detail screen for one event entity. createView stacks header,
 * title, options row, rating, an optional hashtag block, users, media section, notes, share,
 * broadcast items and organizations into one vertical layout. Once bound, onBindView follows
 * entity updates, rewraps each entity into the shared `event` field, and bindTo pushes that entity
 * into every part on the main thread. onEvent handles favourite and bookmark updates for this
 * entity locally and passes other events to the base class, with note create or delete triggering
 * a reload. The public actions (favourite, share, edit, broadcast choice) all read `event`, so
 * they act on the most recently bound data.
 */
package biz.i20.campuzcore.eventscreen.menu

import android.content.Context
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.PopupMenu
import androidx.core.widget.NestedScrollView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.attach.Event as AttachEvent
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.media.list.EntityListPart
import biz.i20.campuzcore.hashtags.HashtagListComponent
import biz.i20.campuzcore.eventheader.EventHeaderAdapter
import biz.i20.campuzcore.linear.VerticalLinearLayout
import biz.i20.campuzcore.media.asset.MediaSectionPart
import biz.i20.campuzcore.rating.RatingPresenter
import biz.i20.campuzcore.ng.engine.component.blocks.share.SharePart
import biz.i20.campuzcore.ui.list.component.partials.text.item.TextItem
import biz.i20.campuzcore.ui.list.component.partials.text.styler.BaseTextStyler
import biz.i20.campuzcore.ui.list.component.partials.text.styler.BoldTextStyler
import biz.i20.campuzcore.ui.list.component.partials.text.styler.CenteredTextStyler
import biz.i20.campuzcore.collection.model.FlaggedPortion as EntityEventUpdate
import biz.i20.campuzcore.event.workshop.EventWorkshopComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.schedule.section.TagSectionBuilder
import biz.i20.campuzcore.schedule.section.EntityGroup
import biz.i20.campuzcore.ng.engine.component.parts.options.EntityOptionsController
import biz.i20.campuzcore.ng.engine.component.screen.note.NoteEventInfo
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.parser.ZalveroNgWrapper
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.campuzcore.calendarsync.CompositeCalendarSync
import biz.i20.campuzcore.calendarsync.EventScheduleOps
import biz.i20.campuzcore.stream.isTagged
import biz.i20.campuzcore.stream.updateTagged
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.ColorHelper
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.sort.SortBuilders
import biz.i20.data.database.`object`.wrapper.Broadcast
import biz.i20.data.database.`object`.wrapper.EventWrapper
import biz.i20.data.database.model.EntityRecord
import com.google.gson.JsonElement
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import app.view.dpToPx
import timber.log.Timber

class EventDetailScreen(obj: DataObject<*, *>, parent: BaseComponent?) : BaseEntityPage(obj, parent) {


    /**
     * Holds the favourite state written by the last toggleFavorite call; it is read only there, to
     * decide whether to show the status alert.
     */
    private var favoriteToggled = false
    /**
     * Replaced on every entity update and on note create or delete; the share, edit, favourite and
     * broadcast actions read it instead of `entity`.
     */
    private var event: EventWrapper = EventWrapper(entity)

    /**
     * Lazy, so the calendar sync is only built from the activity the first time a favourite is
     * toggled.
     */
    private val calendarSync: EventScheduleOps by lazy {
        CompositeCalendarSync.from(activity)
    }

    /**
     * Collapsible media block; bindTo shows its content only when the gallery has entities, and
     * createView fills it with a bold title and the gallery view.
     */
    private val mediaTitlePart: VerticalLinearLayout = VerticalLinearLayout.create(activity)

    private val bookmarkPart = EventHeaderAdapter(this)

    /**
     * Null when the "showCategoryAsMainBlock" flag is off; createView then adds no view and bindTo
     * skips tag binding.
     */
    private val categoryBlockPart = createHashtagComponent()

    private val ratingPart = RatingPresenter(activity,this)

    private val mediaGalleryPart = MediaSectionPart(activity)

    private val notesPart = TextItem()

    /** The event's name, centred under the header. */
    private val titlePart = TextItem()

    /** The event's options row (favourite, notes, share, translations ...). */
    private val optionsPart = EntityOptionsController(this)

    private val sharePart = SharePart(activity)

    /**
     * Shows the event's "broadcast_item" children, sorted by start date in bindTo.
     */
    private val translationsPart = EntityListPart(this)

    /**
     * Users are grouped through buildUserGroups instead of shown as a flat list.
     */
    private val userPart = EntityListPart(
            this, grouper = this::buildUserGroups)

    private val organizationPart = EntityListPart(this)


    /**
     * Only note creates and deletes on this event matter: the entity is reloaded from the
     * database, rewrapped into `event`, and the options row is rebound so its notes state matches.
     * Other note types and notes on other entities are ignored.
     */
    private fun onNoteChanged(noteData: NoteEventInfo) {

        if (noteData.id == event.entity.objectId) {
            if (noteData.type == NoteEventInfo.NoteType.CREATE ||
                noteData.type == NoteEventInfo.NoteType.DELETE) {
                reloadFromDatabase()
                event = EventWrapper(entity)
                optionsPart.bind(entity)
            }
        }

    }

    private fun assignEntity(entity: EntityObject) {
        this.event = EventWrapper(entity)
    }

    private fun logEmptyError() {
        Timber.e("")
    }

    /**
     * Ignores its argument and returns the wrapper that assignEntity has just replaced earlier in
     * onBindView's chain.
     */
    private fun entityFromEvent(it: EntityObject): EventWrapper {
        return event
    }

    override fun toString(): String {
        return event.entity.getString("name")
    }

    override fun hasBlockingChild(): Boolean {
        // Asked as the back press closes the screen: hands the event back to the screen below
        // (its entity store) before the base class answers.
        entityList.items().replace(mutableListOf(event.entity))
        return super.hasBlockingChild()
    }

    /**
     * Fetches the event by its id as a Long, moves to the main thread, parses the JSON as an EVENT
     * record and wraps it as an entity node.
     */
    override fun getOuterEntitySource(): Single<EntityObject> {

        return ZalveroApiManager.current()
                .getEvent(entity.id.toLong())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::parseEventObject)
                .map { EntityObject(it) }

    }

    private fun parseEventObject(it: JsonElement): EntityRecord {
        return ZalveroNgWrapper.current().parseEntityOutside(EntityObject.EVENT, it)
    }

    /**
     * Groups the linked user entities into sections relative to this event's entity.
     */
    private fun buildUserGroups(data: List<EntityObject>): List<EntityGroup> {

        return TagSectionBuilder(entity)
                .group(data)
    }

    /**
     * Favourite and bookmark updates for this entity stop here and never reach the base class. If
     * both flags are present, FAVORITE wins because it is checked first. Special updates that do
     * not match this entity are dropped entirely.
     */
    override fun onEvent(eventObject: AttachEvent) {

        // Runs base handling first, then note handling; a "notesIsUpdated" event whose payload is
        // not a NoteEventInfo would throw on the cast.
        val notifyOthers: () -> Unit = {
            super.onEvent(eventObject)

            if (eventObject.eventType == "notesIsUpdated") {
                onNoteChanged(eventObject.payload as NoteEventInfo)
            }

        }

        when(eventObject.eventType) {
            "SPECIAL_ENTITY_UPDATED" -> {
                val payload = eventObject.payload as EntityEventUpdate
                if(payload.matches(entity)){
                    when {
                        payload.flags.contains("FAVORITE") -> {
                            optionsPart.bind(entity)
                        }
                        payload.flags.contains("BOOKMARKED") -> {
                            bookmarkPart.onEvent(eventObject)
                        }
                        else -> {
                            notifyOthers()
                        }
                    }
                }
            }
            else -> {
                notifyOthers()
            }
        }

    }

    private lateinit var table: LinearLayout

    /**
     * Refreshes the top-bar edit icon on each bind so permission changes show up, then pushes the
     * entity into each part.
     */
    private fun bindTo(event: EventWrapper) {

        EventScreenDelegate(this).onEditClicked()

        val entity = event.entity
        bookmarkPart.bind(entity)
        titlePart.setText(titleOf(entity))
        optionsPart.bind(entity)
        categoryBlockPart?.bindEntityTags(entity)
        ratingPart.setData(entity)
        mediaGalleryPart.bind(entity, listOf("audio", "video", "assetGallery"))
        // Must follow mediaGalleryPart.bind, because it reads the entities that call has just set.
        mediaTitlePart.setContentVisible(mediaGalleryPart.getEntities().isNotEmpty())
        notesPart.setText(entity.getString("info"))
        sharePart.bind(entity)
        translationsPart.updateEntities(SortBuilders.byDateStart().sortEntities(entity.getChildrenOfTypes("broadcast_item")))
        userPart.showGrouped(entity, "user")
        organizationPart.showLinked(entity, "organization")
    }

    private fun createHashtagComponent(): HashtagListComponent? {

        return if (isCategoryBlockEnabled()) {
            HashtagListComponent(activity)
        } else {
            null
        }
    }

    private fun isCategoryBlockEnabled() = FeatureFlags.isEnabled("showCategoryAsMainBlock")

    /**
     * The addView order below is the on-screen order from top to bottom. The 96dp bottom padding
     * leaves empty space under the last part.
     */
    override fun createView(ctx: Context, group: ViewGroup?): View {

        val layout = LinearLayout(ctx).apply {
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
            setPadding(0, 0, 0, dpToPx(96))
        }

        table = layout

        table.addView(
                bookmarkPart
                        .getOrCreateHolder(ctx, table)
                        .root
        )

        table.addView(
                titlePart.createViewWithStylers(
                        ctx, table,
                        CenteredTextStyler())
                        .root
        )


        table.addView(
                optionsPart
                        .getOrCreateHolder(ctx, table)
                        .root
        )


        table.addView(
                ratingPart
                        .getOrCreateHolder(ctx, table)
                        .root
        )


        // Added only when the hashtag component exists, that is when the feature flag is on.
        categoryBlockPart?.getOrCreateHolder(ctx, table)?.root?.let {
            table.addView(it)
        }



        table.addView(
                userPart
                        .createHolder(ctx, table)
                        .root
        )

        // MEDIA FILES

        table.addView(
                mediaTitlePart.root
        )

        // The title and gallery are created with the media block's container as parent, so they
        // live inside the collapsible block and not directly in the table.
        mediaTitlePart.setup(
                TextItem(getStringRes(R.string.media_files_title))
                        .createViewWithStylers(ctx, mediaTitlePart.container,
                                BoldTextStyler()).textView,
                mediaGalleryPart.createHolder(ctx, mediaTitlePart.container).root
        )

        table.addView(
                notesPart.createViewWithStylers(
                        ctx, table, BaseTextStyler()
                )
                        .root
        )

        table.addView(
                sharePart.createHolder(ctx, table)
                        .root
        )

        table.addView(
                translationsPart
                        .createHolder(ctx, table)
                        .root
        )

        table.addView(
                organizationPart
                        .createHolder(ctx, table)
                        .root
        )



        // Nested scrolling is turned off on the scroll view that wraps the whole table.
        return NestedScrollView(ctx)
                .apply {
                    layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT)
                    addView(table)
                    isNestedScrollingEnabled = false
                }
    }


    /**
     * Rebinds the options row on pause so its state reflects the entity at that moment.
     */
    override fun onPause() {
        super.onPause()
        optionsPart.bind(entity)
    }

    /**
     * Each emitted entity first replaces `event` and is then mapped to that same wrapper.
     * Completion only logs, and errors go to Timber. Binding runs on the main thread, and the
     * subscription is registered through track.
     */
    override fun onBindView(v: View) {
        super.onBindView(v)

        onEntityUpdated()
                .doOnNext { assignEntity(it) }
                .map { entityFromEvent(it) }
                .doOnComplete { logEmptyError() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::bindTo, Timber::e)
                .track()

    }


    /**
     * Builds the entity action for the broadcast's entity and hands it to launchPick.
     */
    private fun openTranslation(translation: Broadcast) {

        ActionFactory.entityAction(translation.entity)

            .also { launchPick(it) }

    }

    /**
     * Shows the progress bar tinted with the loader colour at 25% alpha, loads polls and quizzes
     * for the current event, and hides the bar when the load callback runs.
     */
    fun refreshLoaderState() {

        ViewHelper.showContentProgressBar(ColorHelper.getColorWithAlpha(
                ThemeManager.ThemeColorKey.LOADER_COLOR, 0.25f))
        PollQuizLoader.loadPollsAndQuizzes(this, event.entity) {
            ViewHelper.hideContentProgressBar()
        }.track()

    }

    /**
     * Fills the share template with the app name, the configured event link and the event name,
     * then passes the text to the system share helper.
     */
    fun shareEvent() {

        val activity = activity

        val setting = SettingsManager.current()
        val appName = setting.appName
        val eventLink = setting.eventLink

        activity.let { act ->
            val txt = act.getString(R.string.share_text_template,
                    appName,
                    eventLink,
                    event.name)


            ZalveroUtils2.shareText(act, txt)
        }
    }

    /**
     * Opens the workshop component for the current event; the top-bar edit icon added by
     * EventScreenDelegate calls this.
     */
    fun invokeEditAction() {
        ActionFactory.workshopAction(
                EventWorkshopComponent.getInstance(event.entity)
        ).let { launchPick(it) }
    }

    /**
     * Reads the tagged state from `event.entity` and writes its inverse to `dataObject.entity`.
     * Example: not tagged, so favoriteToggled becomes true, the event is scheduled in the calendar
     * and the status alert is shown. Calendar errors are only logged.
     */
    fun toggleFavorite() {

        val entity = event.entity
        val value = entity.isTagged()

        favoriteToggled = !value
        dataObject.entity.updateTagged(favoriteToggled)

        (if (!value) {
            calendarSync.scheduleEvent(entity)
        } else {
            calendarSync.unscheduleEvent(entity)
        })
                .subscribe({ }, Timber::e)


        // The FAVORITE flag is what onEvent matches to rebind the options row.
        bubbleEvent(
                EventFactory.specialEntityUpdated(entity.objectId, listOf("FAVORITE"))
        )

        if (favoriteToggled) {
            AlertManager.showEventStatus(entity)
        }

    }

    /**
     * No broadcast items does nothing, exactly one opens it directly, and more than one shows a
     * popup to choose from.
     */
    fun showBroadcastChoices() {

        val translations = event.getChildrenOfTypes("broadcast_item")
                .map { Broadcast(it) }

        if (translations.size == 1) {

            translations.first().let {
                openTranslation(it)
            }

        } else if (translations.size > 1) {
            showTranslationMenu(translations)
        }

    }

    /**
     * Anchors the popup on the translation option's item view, found by item id in the options
     * list. Menu items use the broadcast id as their item id, so the click can be mapped back.
     */
    private fun showTranslationMenu(translations: List<Broadcast>) {

        val anchor = optionsPart.requireView().list.findViewHolderForItemId(
                R.id.option_event_translation.toLong()
        ).itemView

        val popup = PopupMenu(activity, anchor)

        translations.forEach { translation ->
            popup.menu.add(1, translation.id, 0, translation.name)
        }

        popup.setOnMenuItemClickListener { onTranslationSelected(translations, it) }

        popup.show()

    }

    /**
     * Returns true only when the clicked id matches a broadcast and it was opened; otherwise false
     * reports the click as unhandled.
     */
    private fun onTranslationSelected(translations: List<Broadcast>, item: MenuItem): Boolean {

        return translations.firstOrNull { it.id == item.itemId }?.let {
            openTranslation(it)
            true
        } ?: false

    }

    private fun titleOf(entity: EntityObject): String = entity.getString("name")

    companion object
}
