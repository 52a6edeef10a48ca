/*
 * Keeps an in-memory list of meetings in step with the server and the device calendar, and
 * publishes it to the UI as a reactive stream. Whenever the user's status changes or
 * reloadMeetings is called, the init pipeline fetches the full list and replaces the local copy.
 * Create, edit, accept, decline and delete first call the API, then register or unregister the
 * calendar event where needed, then patch meetingsList on the main thread. Every change to
 * meetingsList ends in commit, which pushes a snapshot to the meetings subject; findMeeting and
 * the list screens read from that subject. The companion also opens the meeting list and create
 * screens.
 */
package biz.i20.campuzcore.ng.engine.component.meeting.detail

import biz.i20.data.network.response.Response as ApiEmptyResult
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.parser.ZalveroNgWrapper
import biz.i20.campuzcore.network.request.MeetingCreateRequest
import biz.i20.campuzcore.network.response.DataResponse
import biz.i20.campuzcore.network.response.ListResponse
import com.google.gson.JsonObject
import biz.i20.campuzcore.ng.engine.component.access.AccessInteractor
import biz.i20.campuzcore.ng.engine.component.meeting.create.MeetingData
import biz.i20.campuzcore.ng.engine.component.meeting.detail.MeetingRole as MeetingStatus
import biz.i20.campuzcore.paging.buildLayout as actionNext
import biz.i20.campuzcore.paging.mapErrorsToNetworkException
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.calendarsync.CompositeCalendarSync
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.cache.ZalveroInstanceCache
import biz.i20.campuzcore.util.time.toZoned
import biz.i20.campuzcore.view.alert.showError
import biz.i20.campuzcore.view.alert.showThrowable
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.fire_android.result.Result

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

import retrofit2.Response

import timber.log.Timber

class MeetingStore(private val appInstance: AppInstance) {

    /**
     * The companion hands the MeetingStore constructor to ZalveroInstanceCache, alongside the
     * navigation helpers and request builder that need no store instance.
     */
    companion object : ZalveroInstanceCache<MeetingStore>(::MeetingStore) {

        fun openMeetingList(component : BaseComponent, userId: Int? = null){
            val layout = actionNext("MEETING_LIST"){
                // USER_ID is set only when a user id is given, so a null userId opens the screen
                // with no user filter parameter.
                if (userId != null) { paramHolder!!.setValue("USER_ID",userId) }
            }
            layout.showInComponent(component)
        }

        fun openCreateMeeting(component : BaseComponent, userId: Int? = null){


            val accessInteractor = AccessInteractor.FACTORY.get()


            // In the "fmsh" project, a verified user who has no verified roles gets an error alert
            // and the create screen is not opened.
            if (ZalveroUtils2.isCurrentProject("fmsh") && accessInteractor.isUserVerified() && !accessInteractor.hasVerifiedRoles()){

                AlertManager.instance.showError(StringRes.component_meeting_create_only_verified_users_can_create_meetings)
                return
            }

            val layout = actionNext("MEETING_CREATE"){
                if (userId != null) { paramHolder!!.setValue("USER_ID",userId) }
            }
            layout.showInComponent(component)

        }

        /**
         * Missing fields get defaults rather than failing: a null name or info becomes "", a null
         * start or end becomes epoch second 0, and a blank category such as "  " is sent as null.
         */
        private fun createMeetingRequest(event: MeetingData): MeetingCreateRequest {
            return MeetingCreateRequest(
                name = event.name ?: "",
                info = event.info ?: "",
                place = event.place?.id,
                participants = event.participants.map { it.id }.toList(),
                startDate = event.start?.toZoned()?.toEpochSecond() ?: 0,
                endDate = event.end?.toZoned()?.toEpochSecond() ?: 0,
                category = event.category?.takeIf { it.isNotBlank() }
            )
        }


    }

    /**
     * Built once per store from the activity of the current component at construction time, which
     * may be null.
     */
    private val schedulerController = CompositeCalendarSync.Factory.createDefault(ScreenNavigator.currentComponent()?.activity)

    private val userSession = appInstance.userSession

    private val api = appInstance.apiManager

    /**
     * Starts with a value, so each switch to it in the init pipeline triggers an immediate fetch
     * without waiting for reloadMeetings.
     */
    private val reloadSubject = BehaviorSubject.createDefault(Unit)

    /**
     * Mutable backing list; it is only changed inside main-thread callbacks, and each change is
     * followed by commit.
     */
    private val meetingsList = arrayListOf<EntityObject>()

    private val meetings = BehaviorSubject.createDefault<List<EntityObject>>(meetingsList)

    private val stateSubject = BehaviorSubject.create<Result<LoadState>>()

    fun acceptMeeting(entity: EntityObject): Single<ApiEmptyResult> {
        // On a successful status update the meeting is added to the calendar before the chain goes
        // on, and a failed HTTP response skips registration. Either way it still flows through
        // mapErrorsToNetworkException, which by the declared return type turns the Response into
        // its ApiEmptyResult.
        return api.updateMeetingStatus(entity.id, MeetingStatus.ACCEPTED)
            .flatMap { res -> if (res.isSuccessful) registerAndRespond(entity, res) else Single.just(res) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { res ->
                if (!res.isSuccessful) return@doOnSuccess
                // Only the current user's participant entry is marked accepted locally; a full
                // reload follows in the last doOnSuccess to pick up the server's version.
                entity.participants.find { it.id == userSession.userId }
                    ?.setParam("status", MeetingStatus.ACCEPTED.toString())
                commit()
            }
            .mapErrorsToNetworkException()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { reloadMeetings() }

    }

    fun getMeetingsSubject(): BehaviorSubject<List<EntityObject>> {
        return meetings
    }

    fun reloadMeetings() {
        Timber.d("Reloading meetings")
        // Pushing Unit restarts the switchMapSingle in init, which drops any fetch still in flight
        // and starts a new one.
        reloadSubject.onNext(Unit)
    }

    fun deleteMeeting(id: Int): Single<ApiEmptyResult> {
        // Only the id is known here, so a bare "meeting" entity with that id stands in for the
        // calendar unregister call.
        val scheduleEvent = EntityObject.create(id, "meeting")
        return api.removeMeeting(id)
            .flatMap { res -> if (res.isSuccessful) unregisterAndRespond(scheduleEvent, res) else Single.just(res) }
            .mapErrorsToNetworkException()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { removeMeetingById(id, it) }

    }

    fun createMeeting(event: MeetingData): Single<EntityObject> {
        val request = createMeetingRequest(event)
        return api.createMeeting(request)
            .mapErrorsToNetworkException()
            .map(::toEntity)
            .map(::EntityObject)
            .flatMap { registerCreated(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .map(::addMeeting)

    }

    private fun toEntity(it: DataResponse) =
        ZalveroNgWrapper.current().parseEntityOutside("meeting", it.data!!)


    private fun unregisterAndRespond(
        scheduleEvent: EntityObject,
        res: Response<ApiEmptyResult>
    ): Single<Response<ApiEmptyResult>> {
        return schedulerController.unregisterEventAsync(scheduleEvent).map { res }
    }

    private fun registerCreated(e: EntityObject): Single<EntityObject> {
        return schedulerController.registerEventAsync(e).map { e }
    }

    private fun removeMeetingById(id: Int, result: ApiEmptyResult) {
        // Removal goes by id, and commit runs only if a matching meeting was actually present.
        if (meetingsList.removeAll { it.id == id }) {
            Timber.d("Removing $id meeting")
            commit()
        }
    }

    private fun addMeeting(newMeeting: EntityObject): EntityObject {
        meetingsList.add(newMeeting)
        Timber.d("Adding new meeting ${newMeeting.id}")
        commit()
        return newMeeting
    }

    fun declineMeeting(entity: EntityObject): Single<ApiEmptyResult> {
        return api.updateMeetingStatus(entity.id, MeetingStatus.DECLINED)
            .flatMap { if (it.isSuccessful) unregisterForDecline(entity, it) else Single.just(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { if (it.isSuccessful) removeMeetingOnDecline(entity, it) }
            .mapErrorsToNetworkException()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { removeMeetingEntity(entity, it) }

    }

    private fun unregisterForDecline(
        entity: EntityObject,
        response: Response<ApiEmptyResult>
    ): Single<Response<ApiEmptyResult>> {
        return schedulerController.unregisterEventAsync(entity).map { response }
    }

    private fun removeMeetingOnDecline(entity: EntityObject, it: Response<ApiEmptyResult>) {
        meetingsList.remove(entity)
        commit()
    }

    private fun removeMeetingEntity(entity: EntityObject, result: ApiEmptyResult) {
        if (meetingsList.removeAll { it.id == entity.id }) {
            Timber.d("Removing ${entity.id} meeting")
            commit()
        }
    }


    fun editMeeting(event: MeetingData): Single<EntityObject> {
        val updateRequest = createMeetingRequest(event)
        // Editing does not touch the calendar; only the local list entry is updated from the
        // server response.
        return api.editMeeting(event.id, updateRequest)
            .mapErrorsToNetworkException()
            .observeOn(AndroidSchedulers.mainThread())
            .map(::replaceMeeting)
    }

    private fun replaceMeeting(it: DataResponse): EntityObject {
        val newMeeting = EntityObject(
            ZalveroNgWrapper.current().parseEntityOutside(
                "meeting", it.data!!
            )
        )
        // Swaps the entry in place to keep its position, or appends it when no meeting with that
        // id is loaded yet.
        val index = meetingsList.indexOfFirst { it.id == newMeeting.id }
        if (index != -1) {
            meetingsList[index] = newMeeting
        } else {
            meetingsList.add(newMeeting)
        }

        Timber.d("Replacing meeting ${newMeeting.id} with new")

        commit()

        return newMeeting
    }

    fun getStateSubject(): BehaviorSubject<Result<LoadState>> {
        return stateSubject
    }

    /**
     * Delegates to canCreateMeetings; creation is allowed only when the session status is
     * AUTHORIZED.
     */
    fun canCreateMeeting(): Boolean = canCreateMeetings()

    fun canCreateMeetings(): Boolean {
        return isAuthorized(userSession.status)
    }

    fun isAuthorized(status: UserManager.UserStatus): Boolean {
        return status == UserManager.UserStatus.AUTHORIZED
    }


    init {


        // distinctUntilChanged ignores repeated status values, and switchMap re-subscribes to
        // reloadSubject on each real change, which replays its latest value and so reloads at
        // once. Events are dropped while the user is not authorized. LOADING is published before
        // each fetch, and the fetched list replaces the stored one.
        userSession.observeStatus()
            .distinctUntilChanged()
            .switchMap { reloadSubject }
            .filter { userSession.isAuthorized }
            .doOnNext { stateSubject.onNext(Result.success(LoadState.LOADING)) }
            .switchMapSingle { fetchMeetings(it) }
            .doOnNext { storeMeetings(it) }
            .subscribe()

    }

    private fun fetchMeetings(it: Unit): Single<List<EntityObject>> {
        // Errors are turned into an empty list by emptyOnError, so the init pipeline never
        // terminates. A failed fetch therefore still reaches storeMeetings and publishes an empty
        // list after the FAILURE state.
        return api.getMeetings().mapErrorsToNetworkException()
            .observeOn(AndroidSchedulers.mainThread())
            .map { parseMeetings(it) }
            .doOnError { showLoadError(it) }
            .doOnSuccess { showReady(it) }
            .onErrorResumeNext(::emptyOnError)
    }

    private fun showLoadError(e: Throwable) {
        stateSubject.onNext(Result.failure(e))
    }

    private fun storeMeetings(list: List<EntityObject>) {
        Timber.d("Got ${list.size} meetings from server")
        // Clears and refills instead of merging, so any local change not returned by the server is
        // dropped.
        meetingsList.clear()
        meetingsList.addAll(list)
        commit()
    }

    private fun showReady(list: List<EntityObject>) {
        stateSubject.onNext(Result.success(LoadState.READY))
    }

    private fun emptyOnError(it: Throwable): Single<List<EntityObject>> {
        // Shows the error to the user as well as logging it, because the caller only sees an empty
        // list.
        AlertManager.instance.showThrowable(it)
        Timber.d(it)
        Timber.d("Error in request. Returning zero meetings")
        return Single.just(listOf())
    }

    private fun parseMeetings(it: ListResponse<JsonObject>): List<EntityObject> {
        return ZalveroNgWrapper.current().parseEntities(
            it.items, "meeting"
        ).map(::EntityObject)
    }

    private fun registerAndRespond(
        entity: EntityObject,
        res: Response<ApiEmptyResult>
    ): Single<Response<ApiEmptyResult>> {
        return schedulerController.registerEventAsync(entity).map { res }
    }

    fun onMeetingUpdated(id: Int): Observable<EntityObject> = findMeeting(id)

    fun findMeeting(id: Int): Observable<EntityObject> {
        // Runs against every snapshot the meetings subject emits, so subscribers get the current
        // version of the meeting after each commit and nothing while it is absent.
        return meetings.flatMapMaybe { findMeetingMaybe(it,id) }
    }

    private fun findMeetingMaybe(meetings: List<EntityObject>, id: Int): Maybe<EntityObject> {
        return Maybe.create {
            val e = meetings.find { it.id == id }
            if (e == null) {
                it.onComplete()
            } else it.onSuccess(e)
        }

    }

    private fun commit() {
        Timber.d("Commiting ${meetingsList.size} meetings")
        // Publishes a copy so later changes to meetingsList do not alter lists that subscribers
        // already hold.
        meetings.onNext(ArrayList(meetingsList))
    }


}
