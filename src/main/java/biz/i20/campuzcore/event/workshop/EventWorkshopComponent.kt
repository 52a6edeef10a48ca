/*
 * Builds a form for editing a workshop event from a data object. On bind it either loads the event
 * from the server (edit mode) or uses the entity as given, then builds two view models from it:
 * one kept as the starting state and one that the form edits. Seven sections are attached in order
 * to the inner content container, and the dialog buttons are bound. Every section's change
 * callback goes through applyChange, which updates the edited view model and then refreshes the
 * buttons. The companion builds EntityQuery objects typed for this component, with or without an
 * existing entity.
 */
package biz.i20.campuzcore.event.workshop

import timber.log.Timber
import io.reactivex.android.schedulers.AndroidSchedulers
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.parser.ZalveroNgWrapper
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.component.BaseComponent as ParentComponent
import biz.i20.campuzcore.partials.BaseComponent
import biz.i20.campuzcore.partials.CompositeSection
import biz.i20.campuzcore.partials.DateIntervalSelect
import biz.i20.campuzcore.partials.SplitComponent
import biz.i20.campuzcore.input.layout.InputLayoutModule
import biz.i20.campuzcore.app.ui.component.partials.list.decoration.ListDecorator
import biz.i20.campuzcore.ui.placepicker.PlacePickerPresenter
import biz.i20.campuzcore.program.pickeritem.ProgramPickerDelegate
import biz.i20.campuzcore.roleaccess.RoleAccessPicker
import biz.i20.campuzcore.ng.engine.component.parts.text.TextRow
import biz.i20.campuzcore.ui.list.component.partials.text.styler.BoldTextStyler
import biz.i20.campuzcore.ui.list.component.partials.text.styler.CenteredTextStyler
import biz.i20.campuzcore.user.picker.UserPicker
import biz.i20.campuzcore.location.Location
import biz.i20.campuzcore.location.Place
import biz.i20.campuzcore.app.ui.component.screen.event.EventUtils
import biz.i20.campuzcore.workshop.event.actions.DialogButtonsController
import biz.i20.campuzcore.workshop.event.vm.EventWorkshopVm
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.util.ErrorHandler.report
import biz.i20.campuzcore.user.relgroup.UserRelGroup
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.`object`.wrapper.ContentFormat
import biz.i20.data.database.`object`.wrapper.Meeting as Event
import biz.i20.data.database.entity.wrapper.program.Program
import biz.i20.data.database.model.Item
import app.realm.repository.EntityRepository
import biz.i20.data.ng.model.server.SettingsRole
import io.reactivex.Single
import com.google.android.material.button.MaterialButton
import com.google.gson.JsonObject
import org.threeten.bp.ZoneId

class EventWorkshopComponent(obj: DataObject<*,*>, parent: ParentComponent?): BaseObjectComponent(obj, parent) {

    /**
     * Starting state of the event; no handler here changes it, and the general section reads its
     * format to choose how the description input and the warning behave.
     */
    lateinit var initialWorkShopEvent: EventWorkshopVm

    /**
     * The view model that all change handlers write to; it is unset until bindTo runs, so a
     * handler firing earlier would throw.
     */
    lateinit var workshopVm: EventWorkshopVm

    /**
     * Set in bindTo and refreshed after every change through applyChange.
     */
    lateinit var buttons: DialogButtonsController
    private lateinit var event: Event

    /**
     * Nullable view from the base component; bindTo asserts it with !! and throws if the view is
     * not there yet.
     */
    private val root: View? get() = rootView

    /**
     * Runs on the main thread as the success callback of the subscription made in onBindView.
     */
    private fun bindTo(event: Event) {
        this.event = event

        this.initialWorkShopEvent = EventWorkshopVm.create(event)

        // A separate create call from the same event, so edits go here while initialWorkShopEvent
        // keeps the starting values.
        this.workshopVm = EventWorkshopVm.create(event)

        // Must be set before any section can fire a change, because applyChange calls refresh on
        // it.
        this.buttons = DialogButtonsController.factory.create(this, event)

        // List order is the display order of the sections inside inner_content.
        val components = listOf(
            buildGeneralSection(activity),
            buildScheduleSection(activity),
            buildProgramSection(activity),
            buildPlacesSection(activity),
            buildUsersSection(activity),
            buildCommentSection(activity),
            buildRolesSection(activity)
        )

        for (component in components) {
            component.attachTo(root!!.findViewById<LinearLayout>(ViewIds.inner_content))
        }

        // Both buttons are looked up inside the shared buttons container, negative first, then
        // positive.
        buttons.bindButtons(
            root!!.findViewById<View>(ViewIds.buttons)
                .findViewById<MaterialButton>(ViewIds.negative_button),
            root!!.findViewById<View>(ViewIds.buttons)
                .findViewById<MaterialButton>(ViewIds.positive_button)
        )
    }

    /**
     * Unlike the titled sections, the comment input is wrapped with no header row; input is capped
     * at 255 characters.
     */
    private fun buildCommentSection(ctx: Context): BaseComponent {
        val input = InputLayoutModule(
            this,
            workshopVm.comment,
            ctx.getString(StringRes.comment),
            maxLength = 255,
            textChangeListener = ::onCommentChanged
        )
        return CompositeSection(
            this,
            listOf(input),
            ListDecorator.create()
        )
    }

    private fun buildScheduleSection(ctx: Context): BaseComponent {

        // create may return null; a centered text row saying the date cannot be edited then takes
        // the picker's place.
        val schedulePart = DateIntervalSelect.create(
            this,
            workshopVm,
            object: DateIntervalSelect.ScheduleChangeListener {
                override fun onScheduleChanged(schedule: DateIntervalSelect.Schedule) {
                    changeSchedule(schedule)
                }
            }
        ) ?: TextRow(
            this,
            CenteredTextStyler(),
            ctx.getString(StringRes.unable_to_edit_date_event_workshop)
        )

        return buildSection(
            ctx.getString(StringRes.component_event_workshop_schedule_title),
            schedulePart
        )
    }

    private fun buildPlacesSection(ctx: Context): BaseComponent {
        // Current places are wrapped from their entities into Place objects for the picker.
        val placePicker = PlacePickerPresenter(
            this,
            workshopVm.places.map { Place(it.entity) },
            null,
            false,
            ::onPlacesChanged
        )
        return buildSection(
            ctx.getString(StringRes.component_event_workshop_place_title),
            placePicker
        )
    }

    private fun buildProgramSection(ctx: Context): BaseComponent {
        // Loads every stored model of type "program" when this section is built, which happens on
        // the main thread inside bindTo.
        val allPrograms = EntityRepository()
            .findAllModelsByType("program")
            .map { Program(it) }

        val programPicker = ProgramPickerDelegate(
            this,
            workshopVm.program,
            allPrograms,
            ::onProgramChanged
        )
        return buildSection(
            ctx.getString(StringRes.component_event_workshop_program_title),
            programPicker
        )
    }

    private fun buildRolesSection(ctx: Context): BaseComponent {
        // The role choices come from the current settings, and the picker starts from the roles
        // already on the view model.
        val allRoles = SettingsManager.current().roles
        val picker = RoleAccessPicker(
            this,
            workshopVm.roles,
            allRoles,
            ::onRolesChanged
        )
        return buildSection(
            ctx.getString(StringRes.component_event_workshop_access_title),
            picker
        )
    }

    private fun buildGeneralSection(ctx: Context): BaseComponent {
        // Do not show event not editable warning on plain text
        val disableWarning = EventUtils.isPositive(event.id) && initialWorkShopEvent.format != ContentFormat.PLAIN_TEXT

        // For example, an event with a positive id and a non-plain-text format gets this row; a
        // plain-text event or one with a non-positive id gets null.
        val disabledRowView = if (disableWarning) TextRow(
            this,
            CenteredTextStyler(),
            ctx.getString(StringRes.event_not_editable_format_warning)
        ) else null

        // listOfNotNull drops the warning row when it is null, leaving just the title and
        // description inputs.
        return CompositeSection(
            this,
            listOfNotNull(
                InputLayoutModule(
                    this,
                    workshopVm.title,
                    ctx.getString(StringRes.component_event_workshop_general_name_hint),
                    maxLength = 255,
                    textChangeListener = ::onTitleChanged
                ),
                InputLayoutModule(
                    this,
                    workshopVm.description,
                    ctx.getString(StringRes.component_event_workshop_general_description_hint),
                    multiline = initialWorkShopEvent.format == ContentFormat.PLAIN_TEXT,
                    textChangeListener = ::onDescrChanged
                ),
                disabledRowView
            ),
            ListDecorator.create()
        )
    }

    private fun buildUsersSection(ctx: Context): BaseComponent {
        // The picker receives the whole view model and reports the chosen groups through
        // onUsersChanged.
        val picker = UserPicker.create(
            this,
            workshopVm,
            ::onUsersChanged
        )

        return buildSection(
            ctx.getString(StringRes.component_meeting_create_title_choose_users),
            picker
        )
    }

    // handlers

    private fun applyChange(
        block: EventWorkshopVm.() -> Unit
    ) {
        // Runs the block with workshopVm as receiver, so the handlers below assign its properties
        // directly.
        workshopVm.block()
        // Refreshing after each change keeps the buttons in step with the edited state.
        buttons.refresh()
    }

    private fun onTitleChanged(sequence: CharSequence) = applyChange {
        // Trimmed on every text change, so "  Talk " is stored as "Talk".
        title = sequence.trim().toString()
    }

    private fun onDescrChanged(sequence: CharSequence) = applyChange {
        description = sequence.trim().toString()
    }

    private fun onUsersChanged(users: List<UserRelGroup>) = applyChange {
        userGroups = users
    }

    private fun onPlacesChanged(places: List<Location>) = applyChange {
        this.places = places
    }

    private fun onCommentChanged(comment: CharSequence) = applyChange {
        this.comment = comment.trim().toString()
    }

    private fun onProgramChanged(program: Program) = applyChange {
        this.program = program
    }

    private fun onRolesChanged(roles: List<SettingsRole>) = applyChange {
        this.roles = roles
    }

    private fun changeSchedule(schedule: DateIntervalSelect.Schedule) = applyChange {

        // The settings time zone converts the picked local times; ZoneId.of throws if the stored
        // id is not a valid zone.
        val zone = ZoneId.of(
            SettingsManager.current().timeZone
        )

        // If date is null, all three assignments are skipped and the schedule change is lost.
        this.date?.allDay = schedule.allDay
        // For example, a 10:00 start in a UTC+2 zone becomes the epoch second for 08:00 UTC.
        this.date?.start = schedule.start.atZone(zone).toEpochSecond()
        // A missing end stays null rather than defaulting to the start.
        this.date?.end = schedule.end?.atZone(zone)?.toEpochSecond()
    }

    // Error handler
    private fun onEventFetchError(error: Throwable) {
        // Fetch failures are logged and reported; bindTo is not called, so no sections are shown.
        Timber.e(error)
        report(error)
    }

    // Building of sections

    private fun buildSection(title: String, part: BaseComponent): SplitComponent {
        // Every titled section is a bold header row above its content in a SplitComponent.
        val headerComponent = TextRow(this, BoldTextStyler(), title)
        return SplitComponent(this, headerComponent, part)
    }

    // View inflaters

    override fun createView(ctx: Context, parent: ViewGroup?): View =
        LayoutInflater
            .from(ctx)
            .inflate(LayoutIds.component_event_workshop, parent, false)

    override fun onBindView(view: View) {
        // The base bind runs first so that rootView is available when bindTo later looks up child
        // views.
        super.onBindView(view)
        // The bound entity is wrapped as an event only to read its id and to test for edit mode.
        val initialEventCandidate = Event(
            componentObject.entity
        )

        val initialEventId = initialEventCandidate.id

        // In edit mode the event is fetched by id and parsed from JSON into an Item, an entity and
        // an Event; otherwise the local candidate is used. Results are observed on the main thread
        // because bindTo touches views.
        val sub  = (if(EventUtils.isInEditMode(initialEventCandidate))
            ZalveroApiManager
            .current()
            .getEvent(initialEventId.toLong())
            .map { parseEvent(it) }
            .map { EntityObject(it) }
            .map { Event(it) }
        else Single.just(initialEventCandidate)).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { bindTo(it) },
            { onEventFetchError(it) }
        )
        // Passes the subscription to the base component's track.
        track(sub)
    }

    /**
     * createEmpty and createParams both return a query with no entity, while createForEvent and
     * getInstance return one holding the given entity.
     */
    companion object EventWorkshopFactory {
        fun createEmpty(): EntityQuery {
            return buildEntity(null)
        }

        fun createForEvent(event: EntityObject): EntityQuery {
            return buildEntity(event)
        }

        fun createParams(): EntityQuery = createEmpty()

        fun getInstance(event: EntityObject): EntityQuery = createForEvent(event)

        fun buildEntity(entRoot: EntityObject?): EntityQuery {
            val query = EntityQuery()
            // The type string marks the query as belonging to this workshop component.
            query.type = "EVENT_WORKSHOP"

            // With a null root the entity is left unset, which is how an empty form is requested.
            entRoot?.let {
                query.entity = it
            }

            return query
        }

        /**
         * Parses the server JSON as an "event" entity through the current wrapper instance.
         */
        private fun parseEvent(event: JsonObject): Item {
            return ZalveroNgWrapper.current().parseEntityOutside(
                "event",
                event
            )
        }
    }
}
