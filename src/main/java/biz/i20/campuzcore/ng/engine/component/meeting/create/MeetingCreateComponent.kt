/*
 * Builds a form screen that either creates a new meeting or edits an existing one, depending on
 * whether the data object's root node has a remote id. Resolving the lazy `event` yields a Meeting
 * and sets `mode` as a side effect; `MeetingData.fromEvent` is then called twice, giving
 * `initialVm` and the editable `vm`. Every field callback writes its value into `vm`. On submit,
 * `vm` is validated and sent to MeetingStore, and the resulting event is registered with the
 * device calendar sync. In edit mode a toolbar delete icon asks for confirmation, deletes the
 * meeting, unregisters it from the calendar and notifies other components.
 */
package biz.i20.campuzcore.ng.engine.component.meeting.create

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import biz.i20.campuzcore.R
import biz.i20.campuzcore.ng.engine.component.meeting.create.SelectableDays as DatePickerOptions
import biz.i20.campuzcore.action.ActionFactory.backAction as actionBack
import biz.i20.campuzcore.events.EventFactory
import biz.i20.campuzcore.component.BaseComponent as ComponentController
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.framework.view.component.form.FormItem
import biz.i20.campuzcore.framework.view.component.form.datetime.picker.DateTimeField
import biz.i20.campuzcore.framework.view.component.form.header.item.CategoryHeader
import biz.i20.campuzcore.framework.view.component.form.header.style.HeaderStyle
import biz.i20.campuzcore.framework.view.component.form.place.PlaceSelectField
import biz.i20.campuzcore.framework.view.component.form.select.SelectField
import biz.i20.campuzcore.framework.view.component.form.text.input.TextInputConfig
import biz.i20.campuzcore.framework.view.component.form.text.input.TextInputField
import biz.i20.campuzcore.framework.view.component.form.user.picker.UserPickerField
import biz.i20.campuzcore.framework.view.component.list.item.place.PlaceItem
import biz.i20.campuzcore.framework.view.component.schedule.calendar.range.ScheduleDates
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.settings.SettingsManager as InstanceManager
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.campuzcore.ng.engine.component.meeting.MeetingCreateException
import biz.i20.campuzcore.ng.engine.component.meeting.detail.MeetingStore
import biz.i20.campuzcore.ng.engine.component.meeting.schedule.FavoriteEvents
import biz.i20.campuzcore.ng.model.server.response.instance.MeetingSettings as MeetingConfig
import biz.i20.campuzcore.view.alert.error
import biz.i20.campuzcore.notify.message.warning
import biz.i20.campuzcore.calendarsync.EventScheduleOps
import biz.i20.campuzcore.calendarsync.CompositeCalendarSync
import biz.i20.campuzcore.util.ZalveroViewUtil
import biz.i20.campuzcore.util.ErrorMessageUtil
import biz.i20.campuzcore.util.dialog.DialogUtil
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.Meeting
import com.google.android.material.button.MaterialButton
import io.reactivex.android.schedulers.AndroidSchedulers
import app.access.EntityRepository
import app.realm.repository.EntityRepository as UserRepository
import app.subscription.addToWithTag as bindDisposable
import ui.viewext.FabHelper as ViewUtil
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZonedDateTime
import timber.log.Timber

/**
 * Property initializers run top to bottom, so the first read of `event`, from the `initialVm`
 * initializer, already fixes `mode` before any view is created.
 */
class MeetingCreateComponent(obj: DataObject<*, *>, parent: ComponentController) : BaseObjectComponent(obj, parent) {

    enum class Mode { CREATE, EDIT }

    /**
     * Must stay declared above `initialVm`: its CREATE default is assigned first and then
     * overwritten by the `event` initializer, whereas placing it below would reset EDIT back to
     * CREATE.
     */
    private var mode: Mode = Mode.CREATE
    private val meetingInteractor: MeetingStore = MeetingStore.instance()
    /**
     * When true, a new meeting starts at the current moment and the date pickers receive null
     * options instead of the schedule's date list.
     */
    private val useCurrentTime = InstanceManager.current().isFreeMeetingTime()
    private val availableDates = ScheduleDates.getAll()

    /**
     * Lazy because it needs the screen activity, so it is built only on the first submit or
     * delete.
     */
    private val myScheduleController: EventScheduleOps by lazy {
        CompositeCalendarSync.createDefault(getScreenActivity())
    }

    private val defaultDuration = computeDefaultDuration()

    /**
     * A missing or non-positive configured value falls back to five minutes, e.g. null or 0 gives
     * PT5M and 30 gives PT30M.
     */
    private fun computeDefaultDuration(): Duration {
        val durationMinutes = InstanceManager.current().getInstanceConfig().getMeeting().getDurationMinutes()
            ?.takeIf { it > 0 } ?: 5
        return Duration.ofMinutes(durationMinutes.toLong())
    }

    // Resolving the event also decides whether an existing meeting is edited or a new one is created.
    private val event: Meeting by lazy {
        val entity = obj.rootNode()
        // A non-blank remote id means the meeting already exists on the server, so it is wrapped
        // as is and edited.
        if (!entity.remoteId.isBlank()) {
            mode = Mode.EDIT
            Meeting(entity)
        } else {
            mode = Mode.CREATE
            val newEntity = EntityNode()
            // Starts at the first schedule date unless free meeting time is on or the schedule
            // list is empty, in which case it starts now.
            val start = if (useCurrentTime) ZonedDateTime.now() else (availableDates.firstOrNull() ?: ZonedDateTime.now())
            // E.g. start 10:00 with a 30-minute default gives end 10:30; both are stored as epoch
            // seconds on the new node.
            val end = start.plus(computeDefaultDuration())
            newEntity.put("dateStart", start.toEpochSecond())
            newEntity.put("dateEnd", end.toEpochSecond())
            Meeting(newEntity)
        }
    }

    /**
     * `initialVm` is only read for the preset theme category, while all edits and the submitted
     * data go through `vm`.
     */
    private val initialVm = MeetingData.fromEvent(event)
    private val vm = MeetingData.fromEvent(event)
    private val places = loadPlaces()

    /**
     * Only places whose `canUseForMeeting` flag is set are offered in the place picker.
     */
    private fun loadPlaces(): List<PlaceItem> = EntityRepository.getInstance().getAllOfType("place")
        .filter { it.getBoolean("canUseForMeeting") }
        .map { PlaceItem(it) }

    private val titleField by lazy {
        // Starts with `vm.name`; each change is trimmed back into `vm.name` by onTitleChanged.
        TextInputField.create(TextInputConfig(vm.name, 128)).apply { setOnTextChanged(::onTitleChanged) }
    }

    private val commentField by lazy {
        TextInputField.create(TextInputConfig(vm.info, 4000)).apply { setOnTextChanged(::onCommentChanged) }
    }

    /**
     * Returns null when free meeting time is on or no schedule dates exist; the same result is
     * handed to both date pickers.
     */
    private fun buildDateOptions(): DatePickerOptions? = if (!useCurrentTime && availableDates.isNotEmpty()) {
        DatePickerOptions().apply { setAvailableDates(availableDates.map { it.toLocalDate() }) }
    } else null

    private val startDateField by lazy {
        DateTimeField(getScreenActivity(), ::onDateTimeStartPicked)
    }
    private val endDateField by lazy {
        DateTimeField(getScreenActivity(), ::onDateTimeEndPicked)
    }

    private val participantsField by lazy {
        // Preselected ids are the event's participants plus the `USER_ID` integer of the data
        // object, when that value is present.
        UserPickerField(
            getScreenActivity(),
            event.participants.map { it.id } + listOfNotNull(getDataObject().getIntOrNull("USER_ID"))
        ).apply { setOnUsersPicked(::onUsersPick) }
    }

    private val placeField by lazy {
        // Falls back to the first allowed place and writes it back into `vm.place`, so validation
        // passes without the user touching the field; with no places, `vm.place` becomes null.
        val place = (vm.place?.let { PlaceItem(it) } ?: places.firstOrNull())
        vm.place = place?.entity
        PlaceSelectField(this, listOfNotNull(place), places, true, ::onPlacesChanged)
    }

    /**
     * Returns null when no themes are configured, so no selector is added; the preset is null when
     * the initial category matches no theme id.
     */
    private fun buildThemeSelector(): FormItem? {
        val themes: List<MeetingConfig.MeetingType> =
            InstanceManager.current().getInstanceConfig().getMeeting().getThemes()
        val currentThemeId = initialVm.category
        val defTheme = themes.firstOrNull { it.id == currentThemeId }
        return if (themes.isNotEmpty()) {
            SelectField(this, getString(R.string.select), themes, defTheme, MeetingConfig.MeetingType::name,
                onSelected = { theme ->
                    vm.category = theme.id
                })
        } else null
    }

    /**
     * A null end never counts as before the start.
     */
    private fun isStartAfterEnd(meeting: MeetingData): Boolean = meeting.dateEnd?.isBefore(meeting.dateStart) ?: false

    // Participants other than the current user.
    private val otherParticipants
        get() = vm.participants.filter { it.id != UserManager.current().getUserId() }

    /**
     * E.g. 10:00 to 10:20 against a 30-minute minimum is too short, while 10:00 to 10:30 is not.
     */
    private fun isDurationTooShort(meeting: MeetingData, minDuration: Duration): Boolean {
        return Duration.between(meeting.dateStart, meeting.dateEnd) < minDuration
    }

    /**
     * A null date is displayed as the current moment, but `vm` itself is left unchanged.
     */
    private fun updateDateFields() {
        startDateField.setValue(vm.dateStart ?: LocalDateTime.now())
        endDateField.setValue(vm.dateEnd ?: LocalDateTime.now())
    }

    /**
     * Checks run in the fixed order topic, other participants, place; the first failure shows its
     * dialog and stops, so only one message appears at a time.
     */
    fun validateForm(): Boolean {
        val context = getScreenActivity()
        val topic = vm.name
        if (topic.isNullOrBlank()) {
            DialogUtil.messageDialog(context, R.string.component_meeting_create_set_topic)
                .show()
            return false
        }

        val participants = otherParticipants
        // Counting only other participants means a meeting with just the current user is rejected.
        if (participants.isEmpty()) {
            DialogUtil.messageDialog(context, R.string.component_meeting_create_add_at_least_one_participant)
                .show()
            return false
        }

        if (vm.place == null) {
            DialogUtil.messageDialog(context, R.string.component_meeting_create_choose_place_please)
                .show()
            return false
        }
        return true
    }

    private fun onSubmit() {
        if (!validateForm()) return

        // The mode fixed when `event` was resolved decides between the create and edit requests.
        if (mode == Mode.CREATE) {
            createMeeting()
        } else {
            updateMeeting()
        }
    }


    private fun createMeeting() {
        ZalveroViewUtil.showProgressBarAboveWholeScreen()
        // `doFinally` sits upstream of `flatMap`, so hiding the overlay follows the server
        // request's own termination rather than the calendar registration step.
        val createMeetingRequest = meetingInteractor
            .createMeeting(vm)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { ZalveroViewUtil.hideProgressBarAboveWholeScreen() }
            .flatMap(myScheduleController::registerEventAsync)
            .subscribe({
                finish()
                ViewUtil.hideSoftKeyboard(requireRoot())
                success(R.string.component_meeting_create_meeting_created)
                FavoriteEvents.triggerFavoriteUpdate()
            }, ::onCreateOrEditError)

        // Registered under a tag together with this component; the edit request reuses the same
        // tag.
        bindDisposable(createMeetingRequest, "createMeetingRequest", this)
    }

    private fun updateMeeting() {
        // Unlike create and delete, this shows a progress bar inside the component's root view
        // rather than the full-screen overlay.
        ZalveroViewUtil.showProgressBar(requireRoot())
        val createMeetingRequest = meetingInteractor
            .editMeeting(vm)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { ZalveroViewUtil.hideProgressBar(requireRoot()) }
            .flatMap(myScheduleController::registerEventAsync)
            .subscribe({
                finish()
                success(R.string.component_meeting_create_meeting_saved)
                ViewUtil.hideSoftKeyboard(requireRoot())
                FavoriteEvents.triggerFavoriteUpdate()
            }, ::onCreateOrEditError)
        bindDisposable(createMeetingRequest, "createMeetingRequest", this)
    }

    private fun deleteMeeting() {
        ZalveroViewUtil.showProgressBarAboveWholeScreen()
        // Here `doFinally` comes after the calendar unregistration, so the overlay stays up until
        // both steps have finished.
        val request = meetingInteractor
            .deleteMeeting(event.id)
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { myScheduleController.unregisterEventAsync(event.entity) }
            .doFinally { ZalveroViewUtil.hideProgressBarAboveWholeScreen() }
            .subscribe({
                // Other components are told that this meeting entity was deleted before the screen
                // navigates back.
                postToAllComponents(EventFactory.specialEntityDeleted(event.id, event.entity.generatedId, "meeting"))
                actionBack().execute()
                success(R.string.component_meeting_create_meeting_removed)
                FavoriteEvents.triggerFavoriteUpdate()
            }, { err ->
                Timber.e(err)
                error(err)
            })
        bindDisposable(request, "deleteMeetingRequest", this)
    }

    private fun showDeleteConfirm() {
        // Deletion only starts from the positive button; cancel simply closes the dialog.
        DialogUtil.messageDialog(getScreenActivity(), R.string.component_meeting_create_are_you_sure_want_to_delete_meeting)
            .setPositiveButton(R.string.ok) { _, _ -> deleteMeeting() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun onCreateOrEditError(e: Throwable) {
        // A message from MeetingCreateException takes precedence; any other error falls back to
        // the generic message lookup.
        val msg = MeetingCreateException.fromThrowable(e)?.message
        warning(msg ?: ErrorMessageUtil.getMessage(e))
    }

    private fun onCommentChanged(sequence: CharSequence?) {
        // Trimmed on every change; a null sequence is stored as an empty string.
        vm.info = sequence?.toString()?.trim() ?: ""
    }

    private fun onTitleChanged(sequence: CharSequence?) {
        vm.name = sequence?.toString()?.trim() ?: ""
    }

    private fun onPlacesChanged(list: List<PlaceItem>) {
        val place = list.firstOrNull()
        vm.place = place?.entity
    }

    private fun onUsersPick(set: Set<Int>) {
        // The participant list is replaced entirely by the users loaded for the picked ids, so
        // deselected users drop out.
        val users = UserRepository().getByIds("user", set)
        vm.participants.clear()
        vm.participants.addAll(users)
    }

    private fun onDateTimeStartPicked(pickedDateTime: LocalDateTime) {
        vm.dateStart = pickedDateTime

        // E.g. start picked 11:00 while end is 10:50 with a 30-minute default: end moves to 11:30.
        if (isStartAfterEnd(vm) || isDurationTooShort(vm, defaultDuration)) {
            vm.dateEnd = vm.dateStart?.plus(defaultDuration)
        }

        // Both fields are refreshed, because either value may have been changed here.
        updateDateFields()
    }

    private fun onDateTimeEndPicked(pickedDateTime: LocalDateTime) {
        vm.dateEnd = pickedDateTime

        // E.g. end picked 09:00 while start is 10:00 with a 30-minute default: start moves to
        // 08:30.
        if (isStartAfterEnd(vm) || isDurationTooShort(vm, defaultDuration)) {
            vm.dateStart = vm.dateEnd?.minus(defaultDuration)
        }
        updateDateFields()
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        val v = LayoutInflater.from(ctx).inflate(R.layout.component_meeting_create, group, false)

        val btnCreate: Button = v.findViewById<MaterialButton>(R.id.btn_create)
        // This replaces vm.participants with only the user from the USER_ID argument; the
        // participants field, bound below, then reports the users it shows.
        onUsersPick(setOf(getArguments().getInt("USER_ID")))
        // The theme's default element tint is applied to the submit button background.
        val tint = ColorStateList.valueOf(ThemeManager.current().getColorValue(ThemeManager.ThemeColorKey.ELEMENT_DEFAULT_TINT_COLOR))
        ViewCompat.setBackgroundTintList(btnCreate, tint)
        btnCreate.setOnClickListener { onSubmit() }
        // Uses the same remote-id test as `event`, so the label matches the mode chosen there.
        btnCreate.setText(if (getDataObject().rootNode().remoteId.isBlank()) R.string.component_meeting_create_btn_create else R.string.component_meeting_create_btn_save)

        val block1 = v.findViewById<LinearLayout>(R.id.block1)
        val titleView = titleField.createHolder(ctx, block1).apply {
            setHint(R.string.component_meeting_create_hint_meeting_topic)
        }
        block1.addView(titleView.view)

        val commentView = commentField.createHolder(ctx, block1).apply {
            setHint(R.string.component_meeting_create_hint_meeting_comment)
        }
        block1.addView(commentView.view)
        // Added only when themes exist; otherwise the first block holds just title and comment.
        val themeSelector = buildThemeSelector()
        if (themeSelector != null) {
            block1.addView(themeSelector.buildView(block1))
        }

        val block2 = v.findViewById<LinearLayout>(R.id.block2)
        val timeHeader = CategoryHeader(getString(R.string.meeting_time)).createHolder(ctx, block2)
        timeHeader.setStyle(HeaderStyle())
        block2.addView(timeHeader.view)
        // Both pickers share one options object, so start and end are limited to the same dates.
        val dateOptions = buildDateOptions()

        val startTime = startDateField.createHolder(ctx, block2)
        startTime.picker.setOptions(dateOptions)
        block2.addView(startTime.view)

        val endTime = endDateField.createHolder(ctx, block2)
        endTime.picker.setOptions(dateOptions)
        block2.addView(endTime.view)

        val block3 = v.findViewById<LinearLayout>(R.id.block3)
        val participantsCat = CategoryHeader(getString(R.string.participants)).createHolder(ctx, block3)
        participantsCat.setStyle(HeaderStyle())
        block3.addView(participantsCat.view)
        val participantsView = participantsField.createHolder(ctx, block3)
        block3.addView(participantsView.view)

        val block4 = v.findViewById<LinearLayout>(R.id.block4)
        val place = CategoryHeader(getString(R.string.component_meeting_create_hint_place_for_meeting)).createHolder(ctx, block4)
        place.setStyle(HeaderStyle())
        block4.addView(place.view)
        // This local value shadows the `placeField` property; reading the property here triggers
        // its initializer, which also sets `vm.place`.
        val placeField = placeField.buildView(block4)
        block4.addView(placeField)

        // Runs after both date holders exist, so they display the dates currently held in `vm`.
        updateDateFields()
        return v
    }

    override fun onViewCreated(v: View) {
        super.onViewCreated(v)
        // The delete icon is added only for existing meetings, and only when the host provides a
        // toolbar.
        if (mode == Mode.EDIT) {
            val toolbar = getHost().getToolbar()
            if (toolbar != null) {
                toolbar.addIcon(R.drawable.ic_delete, { showDeleteConfirm() })
            }
        }
    }

    companion object
}
