/*
 * Keeps an in-memory list of contests and pushes every change of it to subscribers. Reloads go
 * from reloadTrigger through loadContests, which fetches contests from the API, parses them into
 * entity nodes and wraps each as a Contest before assigning the list. Saves go through
 * contestSaves, which reread the contest from the entity repository and merge it by id. Register
 * and unregister return Singles that merge the server's reply the same way once subscribed. The
 * contests setter feeds onContestsUpdated, so getContests and observeContest see each new list,
 * and late subscribers get the latest one.
 */
package biz.i20.campuzcore.contest

import timber.log.Timber
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.network.response.ListResponse
import biz.i20.campuzcore.ng.engine.component.access.EntityResponse
import biz.i20.campuzcore.parser.ZalveroNgWrapper
import biz.i20.campuzcore.saas.ZalveroInstance
import biz.i20.campuzcore.util.extensions.unwrapResponse as throwErrorsIfExists
import biz.i20.campuzcore.util.cache.ZalveroInstanceCache
import biz.i20.campuzcore.view.AlertSink
import biz.i20.campuzcore.view.alert.AlertManager
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.wrapper.Contest
import com.google.gson.JsonObject
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class ContestInteractor(zalveroInstance: ZalveroInstance) {

    private val api: ZalveroApiManager = zalveroInstance.apiManager
    private val database = zalveroInstance.entityRepository

    /**
     * Created with a default Unit, so subscribeContestReloads starts one load as soon as it
     * subscribes in init.
     */
    private val reloadTrigger = BehaviorSubject.createDefault(Unit)
    private val contestSaves = PublishSubject.create<Contest>()
    /**
     * Replays the last list to new subscribers, but holds nothing until the first assignment to
     * contests, so getContests emits nothing before that.
     */
    private val onContestsUpdated = BehaviorSubject.create<List<Contest>>()
    /**
     * Only relays signals from requestUnregister to observers; nothing in this class reacts to
     * them.
     */
    private val unregisterContestRequest = PublishSubject.create<Unit>()

    // Own JVM name so the getter does not clash with getContests()
    @get:JvmName("getContestList")
    var contests: List<Contest> = listOf()
        set(value) {
            field = value
            onContestsUpdated.onNext(value)
        }


    private fun parseRegisteredContest(response: EntityResponse<JsonObject>): EntityObject {
        return EntityObject(ZalveroNgWrapper.current().parseEntityOutside("contest", response.data))
    }

    private fun parseUnregisteredContest(response: EntityResponse<JsonObject>): EntityObject {
        return EntityObject(ZalveroNgWrapper.current().parseEntityOutside("contest", response.data))
    }

    /**
     * Replaces the contest with the same id in place, or appends it if none matches; e.g. ids
     * [1,2] plus contest 3 gives [1,2,3], plus a new 2 gives [1,new 2]. It edits a copy and
     * assigns it back, so the setter emits exactly one new list.
     */
    private fun updateContest(contest: Contest){
        val contests = contests.toMutableList()
        contests.indexOfFirst { it.id == contest.id }.let { idx ->
            if (idx > -1) {
                contests[idx] = contest
            } else {
                contests.add(contest)
            }
            this.contests = contests
        }
    }

    /**
     * Matches by id against the contests property; first throws NoSuchElementException when no
     * contest has that id, which errors the stream returned by observeContest.
     */
    private fun findContest(contest: Contest, allContests: List<Contest>): Contest {
       return this.contests.first { it.id == contest.id }
    }

    private fun toContestEntities(response: ListResponse<JsonObject>): List<EntityObject> {
            return ZalveroNgWrapper.current().parseEntitiesOutside(response.data, "contest").map {
                EntityObject(it)
            }

    }

    private fun subscribeContestReloads(){
        // flatMapMaybe does not cancel earlier loads, so overlapping reloads each assign their
        // result in the order they finish.
        reloadTrigger.flatMapMaybe {
            // Each trigger's error is logged and turned into an empty Maybe, so a failed load
            // keeps the old list and the trigger chain stays subscribed for later reloads.
            loadContests()
                .toMaybe()
                .onErrorResumeNext { err: Throwable ->
                    Timber.e(err)
                    return@onErrorResumeNext Maybe.empty<List<EntityObject>>()
                }
        }
            .map { it.map { Contest(it) } }
            .doOnNext { contests = it }
            .subscribe({}, Timber::e)
    }

    private fun subscribeContestSaves(){
        // The saved contest is reread by id from the entity repository rather than used as passed;
        // a failed read is reported through AlertSink and dropped so later saves still run.
        contestSaves.flatMapMaybe { contest ->
            database.loadEntityById("contest", contest.id)
                .map { Contest(it) }
                .doOnSuccess { updateContest(it) }
                .toMaybe()
                .onErrorResumeNext { err: Throwable ->
                    AlertSink.reportError(AlertManager.DEFAULT, err)
                    return@onErrorResumeNext Maybe.empty<Contest>()
                }
        }.subscribe({ onContestSaved(it) }, Timber::e)
    }

    private fun onContestSaved(it: Contest) {

    }

    /**
     * Runs after the property initializers above, so the subjects exist before these subscriptions
     * use them.
     */
    init {
        subscribeContestSaves()
        subscribeContestReloads()
    }

    fun reloadContests() {
        reloadTrigger.onNext(Unit)
    }

    fun observeUnregisterRequests(): Observable<Unit>{
        return unregisterContestRequest.hide()
    }

    /**
     * Nothing is sent until the caller subscribes; on success the parsed server contest replaces
     * the local one with the same id.
     */
    fun registerForContest(contest: Contest) : Single<Contest> {
        return api.registerForContest(
            contest.id
        ).throwErrorsIfExists()
            .map { parseRegisteredContest(it) }
            .map { Contest(it) }
            .doOnSuccess { updateContest(it) }
    }

    fun requestUnregister() {
        unregisterContestRequest.onNext(Unit)
    }

    fun unregisterForContest(contest: Contest) : Single<Contest> {
        return api.unregisterForContest(
            contest.id
        ).throwErrorsIfExists()
            .map { parseUnregisteredContest(it) }
            .map { Contest(it) }
            .doOnSuccess { updateContest(it) }
    }

    /**
     * Emits the matching contest on each list update, starting with the latest list if one was
     * already set.
     */
    fun observeContest(contest: Contest) : Observable<Contest>{
        return onContestsUpdated.map {
            findContest(contest, it)
        }
    }

    fun getContests() : Observable<List<Contest>>{
        return onContestsUpdated.hide()
    }

    /**
     * Does not assign contests itself, so calling it directly returns entities without changing
     * the shared list.
     */
    fun loadContests() : Single<List<EntityObject>>{
        return  api.getContests()
            .throwErrorsIfExists()
            .map {
                toContestEntities(it)
            }
    }

    fun saveContest(contest: Contest) {
        contestSaves.onNext(contest)
    }

    /**
     * The companion builds interactors through the constructor reference; ContestListView obtains
     * its one through getCurrent.
     */
    companion object : ZalveroInstanceCache<ContestInteractor>(::ContestInteractor)
}
