/*
 * Keeps a logged-in user's locally stored pending schedule events in step with the server, and
 * assembles the user's full schedule. syncPendingEvents merges anonymous pending items into the
 * user's store and fetches the server schedule. It then drops pending items the server already
 * holds and posts each remaining one. A successful post removes the item from the store, and a
 * failed one records it again. Pending state lives in FavoriteStore, which the helpers reload by
 * user id and save themselves. getFullSchedule separately joins the sorted personal schedule with
 * registered contests and flags every entry as favorite.
 */
package biz.i20.campuzcore.schedule

import biz.i20.data.network.response.Response as AddToScheduleResponse
import app.subscription.SubscriptionTracker
import app.subscription.Trackable
import biz.i20.campuzcore.contest.ContestInteractor
import biz.i20.campuzcore.network.exception.UserIsNotLoggedInException
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.schedule.favorites.FavoriteItem
import biz.i20.campuzcore.schedule.favorites.FavoriteStore as LocalFavorites
import biz.i20.campuzcore.stream.isFavorite
import biz.i20.campuzcore.stream.setTagged
import biz.i20.campuzcore.util.extensions.unwrapResponse as throwErrorsIfExists
import biz.i20.campuzcore.util.cache.InstanceCache
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.sort.ChainedSorter
import biz.i20.data.database.sort.SortBuilders
import biz.i20.data.database.`object`.wrapper.EventWrapper
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber

class PendingScheduleSync(
    zalveroInstance: AppInstance
): Trackable by SubscriptionTracker() {

    /**
     * The companion's InstanceCache builds instances from an AppInstance with this constructor
     * lambda.
     */
    companion object Factory: InstanceCache<PendingScheduleSync>({
        PendingScheduleSync(it)
    })

    private val api = zalveroInstance.apiManager
    private val userManager = zalveroInstance.userSession
    private val scheduleAssembler = ScheduleRepository(zalveroInstance)

    /**
     * A pending item counts as on the server only when both id and type match a server node. For
     * example, pending {5 event, 7 event} against server [5 event] leaves {7 event}. The filtered
     * set is written back into the loaded store and saved before it is returned.
     */
    private fun checkLocalPending(
        currentUser: Int,
        scheduleFromServer: List<EntityNode>
    ): LocalFavorites {
        Timber.d("Начать проверку наличия Pending ивентов на сервере")
        val pendingEvents = LocalFavorites.loadForUser(currentUser)

        /**
         * Все ивенты, которых ещё нет на сервере
         * */
        val reallyPendingEvents = pendingEvents.favorites.filter { pendingItem ->
            scheduleFromServer.none { it.id == pendingItem.id && it.typeIs(pendingItem.type) }
        }.toHashSet()

        // The store is cleared and refilled in place so that the saved store and the returned
        // store hold the same filtered set.
        pendingEvents.favorites.clear()

        pendingEvents.favorites.addAll(reallyPendingEvents)

        pendingEvents.save()

        return pendingEvents
    }

    private fun registerPendingEvent(
        currentUser: Int,
        pendingEvent: Int
    ) {
        Timber.d("Не удалось добавить ивент $pendingEvent на сервере, записать в пендинг")
        val pendingEvents = LocalFavorites.loadForUser(currentUser)

        // Pending items added here are always typed "event", and the store is written only when
        // addFavorite returns true.
        if(pendingEvents.addFavorite(pendingEvent, "event")){
            pendingEvents.save()
        }
    }

    private fun removePendingEvent(
        currentUser: Int,
        pendingEvent: Int
    ) {
        Timber.d("Удалить $pendingEvent из пендингов")
        val pendingEvents = LocalFavorites.loadForUser(currentUser)

        if(pendingEvents.removeFavorite(pendingEvent, "event")){
            pendingEvents.save()
        }
    }

    private fun logAddSuccess(
        eventId: Int,
        addToScheduleResponse: AddToScheduleResponse
    ) {
        Timber.d("$eventId успешно добавлен в расписание на сервере");
    }

    private fun onAddEventError(
        currentUser: Int,
        id: Int,
        throwable: Throwable
    ) {
        registerPendingEvent(currentUser, id)
    }

    private fun addToMyScheduleOnServer(
        currentUser: Int,
        id: Int
    ): Single<AddToScheduleResponse> {
        // A user id of 0 means anonymous, so the request fails with UserIsNotLoggedInException and
        // takes the same error path as a server failure.
        val response = if (currentUser == 0) {
            Single.error(UserIsNotLoggedInException())
        } else {
            api.addEventToMySchedule(id)
        }.throwErrorsIfExists()

        // On any error, the id is put back into the user's pending store so that a later sync
        // retries it.
        return response.doOnError {
            onAddEventError(currentUser, id, it)
        }.doOnSuccess {
            logAddSuccess(id, it)
        }
    }

    private fun onPendingResolved(it: AddToScheduleResponse) {
    }

    /**
     * Reloads the store to compare the size before the sync with the size after it; it is used
     * only for logging.
     */
    private fun onPendingEventsResolved(
        currentUser: Int,
        oldPendingEvents: LocalFavorites
    ) {
        val pendingEvents = LocalFavorites.loadForUser(currentUser)

        Timber.d("Закончили регистрировать Pending для $currentUser. Было ${ oldPendingEvents.favorites.size }, а стало ${ pendingEvents.favorites.size }")
    }

    private fun onPendingRegistered(
        pendingEvent: FavoriteItem,
        currentUser: Int,
        addToScheduleResponse: AddToScheduleResponse
    ) {
        Timber.d("Pending id=${pendingEvent.id} зарегистрирован на сервере")
        removePendingEvent(currentUser, pendingEvent.id)
    }

    /**
     * Success removes the item from the pending store. Failure re-registers it through
     * addToMyScheduleOnServer.
     */
    private fun addPendingToServer(
        currentUser: Int,
        pendingEvent: FavoriteItem
    ): Single<AddToScheduleResponse> {
        return addToMyScheduleOnServer(currentUser, pendingEvent.id)
        .doOnSuccess { onPendingRegistered(pendingEvent, currentUser, it) }
    }

    private fun observeReallyPending(reallyPending: HashSet<FavoriteItem>): Observable<FavoriteItem> {
        return if(reallyPending.isEmpty()) {
            Timber.d("Отмена, все Pending ивенты уже зарегистрированы на сервере")
            Observable.empty()
        } else {
            Timber.d("После проверки на наличие Pending ивентов на сервере осталось ${reallyPending.size} ивентов")
            Observable.fromIterable(reallyPending)
        }
    }

    /**
     * Returns the store's own favorites set, not a copy.
     */
    private fun toFavoritesSet(pendingEvents: LocalFavorites): HashSet<FavoriteItem> {
        return pendingEvents.favorites
    }

    /**
     * A new role can change what the server schedule holds, so the current user's pending
     * events are synced again.
     */
    fun onRoleChanged(roleId: Int) = syncPendingEvents(userManager.getMyUniqueNumberOrLoad())

    /**
     * Anonymous users (id 0) return at once, so their pending events keep accumulating until a
     * real user id arrives.
     */
    fun syncPendingEvents(
        currentUser: Int
    ) {
        Timber.d("Пользователь изменился, необходимо зарегистрировать на сервере Pending ивенты из расписания")
        if(currentUser == 0) {
            Timber.d("Отмена, пользователь - аноним. Продолжить накапливать Pending ивенты")
            return
        }

        val pendingEvents = mergeAnonymousPending(currentUser)

        if(pendingEvents.favorites.isNotEmpty()) {
            Timber.d("Начать регистрировать на сервере ${pendingEvents.favorites.size} Pending ивентов")
            scheduleAssembler.getMyScheduleFromServer2()
            .doOnSuccess {
                // Every node already on the server is tagged before the pending check runs.
                fetchFavoritesFromServerToLocal(it)
            }
            .map { checkLocalPending(currentUser, it) }
            .map { toFavoritesSet(it) }
            .flatMapObservable { observeReallyPending(it) }
            .flatMapMaybe { addPendingToServer(currentUser, it).toMaybe().onErrorComplete() }
            .doFinally {
                onPendingEventsResolved(currentUser, pendingEvents)
            }
            .subscribe(({
                onPendingResolved(it)
            }), Timber::e)
            .let { track(it) }
        } else {
            Timber.d("Отмена, все Pending ивенты уже зарегистрированы на сервере")
        }
    }

    /**
     * Anonymous pending items are folded into the user's store so that events added before login
     * are also synced.
     */
    private fun mergeAnonymousPending(
        currentUser: Int
    ): LocalFavorites {
        val anonymousPendings = LocalFavorites.load()

        Timber.d("Найдено ${ anonymousPendings.favorites.size } анонимных пендингов")

        val pendingEvents = LocalFavorites.loadForUser(currentUser)

        Timber.d("Найдено ${ pendingEvents.favorites.size } пендингов для юзера $currentUser")

        pendingEvents.mergeFrom(anonymousPendings)

        Timber.d("Склеить их и получить ${ pendingEvents.favorites.size } Pending ивентов для юзера $currentUser")
        return pendingEvents
    }

    private fun fetchFavoritesFromServerToLocal(it: List<EntityNode>) {
        it.forEach {
            it.setTagged(true)
        }
    }

    /**
     * Keeps only meetings and events, and puts every meeting before every event, each group sorted
     * by start date. For example, [event 9:00, meeting 10:00, event 8:00] becomes [meeting 10:00,
     * event 8:00, event 9:00].
     */
    private fun sortFavorites(
        sorter: ChainedSorter,
        it: List<EntityNode>
    ): List<EntityNode> {
        return it.filter { it.typeIs("meeting") }.sortedWith(sorter).plus(
            it.filter { it.typeIs("event") }.sortedWith(sorter)
        )
    }

    /**
     * Wraps each contest to read its registration status, keeps those with REGISTERED, and unwraps
     * back to the entity.
     */
    fun loadRegisteredContests(): Single<List<EntityNode>> {
        return ContestInteractor.current().loadContests().map {
            it.map { EventWrapper(it) }
                .filter { it.status == EventWrapper.RegistrationStatus.REGISTERED }
                .map { it.entity }
        }
    }

    private fun joinLists(
        mySchedule: List<EntityNode>,
        others: List<EntityNode>
    ): List<EntityNode> {
        return mySchedule.plus(others)
    }

    fun getMySchedule(): Single<List<EntityNode>> {
        return scheduleAssembler.getMySchedule()
    }

    fun getFullSchedule(): Single<List<EntityNode>> {
        val sorter = SortBuilders.byDateStart()

        val meetingsAndEvents = getMySchedule()
            .map { sortFavorites(sorter, it) }

        val registeredInOtherContests = loadRegisteredContests()

        // zip waits for both sources and fails if either fails. Contests follow the sorted
        // meetings and events, and all entries, contests included, are then marked as favorite.
        return Single.zip(
            meetingsAndEvents, registeredInOtherContests,
        ) { mySchedule, others ->
            joinLists(mySchedule, others)
        }.doOnSuccess {
            it.markFavorite()
        }
    }

    /**
     * Sets isFavorite = true on each node in the list, in place.
     */
    private fun List<EntityNode>.markFavorite() {
        return forEach {
            it.isFavorite = true
        }
    }
}
