/*
 * Shows a meeting as a vertical list of sections: an event header, the time, the address, action
 * buttons, a description, and participants grouped by invitation status. createView builds the
 * LinearLayout kept in table, which has to exist before bindTo or createDescriptionSection runs.
 * onBindView subscribes to entity updates and rebuilds the whole table on the main thread each
 * time one arrives. buildEntityStream merges meeting-store updates into the base stream, so either
 * source triggers a rebind. onEvent passes every event to the header first, turns "editMeeting"
 * into a launch of the MEETING_CREATE screen with the current entity, and hands every other event
 * to the base page.
 */
package biz.i20.campuzcore.ng.engine.component.meeting.detail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.partials.AddressSection
import biz.i20.campuzcore.partials.CompositeSection
import biz.i20.campuzcore.partials.DateTimeIntervalView
import biz.i20.campuzcore.partials.MeetingActionsPartial
import biz.i20.campuzcore.partials.BaseComponent as Partial
import biz.i20.campuzcore.partials.ParticipantsSection
import biz.i20.campuzcore.partials.SplitComponent
import biz.i20.campuzcore.eventheader.EventHeaderAdapter
import biz.i20.campuzcore.app.core.component.partials.rows.LabelRow
import biz.i20.campuzcore.ng.engine.component.parts.text.TextRow
import biz.i20.campuzcore.ui.list.component.partials.text.styler.BoldTextStyler
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.attach.Event
import biz.i20.campuzcore.paging.buildLayout as actionNext
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.Meeting
import biz.i20.data.database.education.InvitationEntry
import biz.i20.data.database.education.InvitationEntry.InvitationStatus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class MeetingDetailView(obj: DataObject<*, *>, parent: BaseComponent?) : BaseEntityPage(obj, parent) {

    /**
     * Set in createView, and read by bindTo and createDescriptionSection, so both must run after
     * createView.
     */
    private lateinit var table: LinearLayout
    /**
     * One adapter serves the page for its whole life: every rebind asks it for a holder and binds
     * the meeting entity to it, and every event reaches it in onEvent.
     */
    private val header = EventHeaderAdapter(this)

    /* =========================================================================
       Custom - Own Methods
    ============================================================================ */

    private fun bindTo(meeting: Meeting) {
        // Clearing first makes each rebind replace the earlier sections instead of appending to
        // them, so repeated updates never stack duplicates.
        table.removeAllViews()

        val recycledEventView = header.getOrCreateHolder(activity, table)
        table.addView(recycledEventView.root)

        header.bind(meeting.entity)

        // Sections are attached in this order, so this list sets their on-screen order below the
        // header.
        listOf(
                createHeaderSection(),
                createSecondaryHeaderSection(),
                MeetingActionsPartial(this),
                createDescriptionSection(),
                createParticipantsSection(meeting)
        ).forEach { it.attachTo(table) }
    }

    /** The meeting's start and end. */
    private fun createHeaderSection(): Partial = DateTimeIntervalView(this)

    /** Where the meeting takes place. */
    private fun createSecondaryHeaderSection(): Partial = AddressSection(this)

    /**
     * The heading text is read through table's context, so this also depends on createView having
     * run.
     */
    private fun createDescriptionSection(): Partial {
        val blockHeading = TextRow(this, BoldTextStyler(), table.context.getString(
                StringRes.component_meeting_entity_meeting_description))
        val textRow = LabelRow(this, "info")
        return SplitComponent(this, blockHeading, textRow)
    }

    private fun createParticipantsSection(meeting: Meeting): Partial {
        // Authors are counted with the accepted entries; an entry whose status is none of
        // ACCEPTED, AUTHOR, INVITED or DECLINED lands in none of the three groups.
        val participantsAccepted: List<InvitationEntry> = meeting.entries
                .filter { it.status in listOf(InvitationStatus.ACCEPTED, InvitationStatus.AUTHOR) }

        val participantsInvited: List<InvitationEntry> = meeting.entries
                .filter { it.status == InvitationStatus.INVITED }

        val participantsRejected: List<InvitationEntry> = meeting.entries
                .filter { it.status == InvitationStatus.DECLINED }

        // True only when the current user is not the meeting's author and the flag is on; for
        // example, an author viewing their own meeting always gets the three grouped lists.
        val hideAuthorAndStatus = !meeting.entries.any { entry ->
            entry.status == InvitationStatus.AUTHOR && entry.isCurrentUser
        } && FeatureFlags.isEnabled("hideAuthorAndStatusOnMeeting")


        return CompositeSection(this,
                if (hideAuthorAndStatus) {
                    // One ungrouped list holding every entry, including any whose status fits none
                    // of the groups.
                    listOf(ParticipantsSection(this,
                            true,
                            meeting.entries.map { it.entity }))
                }
                else {
                    // Three heading-plus-list blocks for accepted (with authors), invited and
                    // declined; each block is built even when its group is empty.
                    listOf(SplitComponent(this,
                            TextRow(this, BoldTextStyler(), getStringRes(StringRes.meeting_participants_accepted)),
                            ParticipantsSection(this,
                                    true,
                                    participantsAccepted.map { it.entity })),
                            SplitComponent(this,
                                    TextRow(this,
                                            BoldTextStyler(),
                                            getStringRes(StringRes.meeting_participants_invited)),
                                    ParticipantsSection(this,
                                            true,
                                            participantsInvited.map { it.entity })),
                            SplitComponent(this,
                                    TextRow(this,
                                            BoldTextStyler(),
                                            getStringRes(StringRes.meeting_participants_rejected)),
                                    ParticipantsSection(this,
                                            true,
                                            participantsRejected.map { it.entity })))
                })
    }

    override fun buildEntityStream(skipInitialLocal: Boolean): Observable<EntityNode> {
        // Meeting updates for this id are merged with the base source, so either one triggers a
        // rebind; an update becomes the page's entity, which the rebind shows.
        return super.buildEntityStream(skipInitialLocal)
                .mergeWith(
                        MeetingStore.current()
                                .onMeetingUpdated(entity.id)
                                .doOnNext(::updateEntity)
                )
    }

    override fun onEvent(eventObject: Event) {

        header.onEvent(eventObject)

        // Only this event type is handled here; every other event goes to the base page after the
        // header has seen it.
        if (eventObject.eventType == "editMeeting") {
            // The builder sets the opened screen's data object entity to this page's entity, so
            // MEETING_CREATE starts from the current meeting.
            launchPick(actionNext("MEETING_CREATE") {
                dataObject?.entity = this@MeetingDetailView.entity
            })
        }
        else {
            super.onEvent(eventObject)
        }
    }

    /* =========================================================================
       Override - Base Methods
    ============================================================================ */

    override fun createView(ctx: Context, parent: ViewGroup?): View {
        val linearLayout = LinearLayout(ctx).apply {
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
            orientation = LinearLayout.VERTICAL
        }.also {
            // Kept so that bindTo can refill this same layout on every update.
            table = it
        }

        return linearLayout
    }

    override fun onBindView(v: View) {
        super.onBindView(v)

        // Each update is wrapped in a new Meeting and bound on the main thread because bindTo
        // changes views; errors are only logged.
        onEntityUpdated()
                .map { Meeting(entity) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::bindTo, Timber::e)
                .track()

        // Matches the session user by id among the participants; if the user is not a participant
        // this is null, fromEntity then returns null, and no edit icon is added.
        val owner = entity.participants.find { child ->
            child.id == UserManager.session().getUserId()
        }

        // Checked once per bind against the entity as it is at that moment; later entity updates
        // neither add nor remove the icon.
        if (MeetingRole.fromEntity(owner) == MeetingRole.AUTHOR) {
            cache3.topBar?.apply {
                addActionIcon(DrawableRes.ic_edit_new, {
                    // The click raises an "editMeeting" event instead of launching the screen
                    // directly; onEvent in this class is where that event type is handled.
                    this@MeetingDetailView.bubbleEvent(Event("editMeeting"))
                })
            }
        }
    }
}
