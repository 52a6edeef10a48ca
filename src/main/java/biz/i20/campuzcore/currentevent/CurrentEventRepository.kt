/*
 * Provides a refreshable stream of acts, each paired with the event now running at the place it
 * broadcasts from. On each refresh signal, the act request and the active-broadcasts call are
 * zipped. The broadcasts are resolved through the entity store into an act-id-to-event map, and
 * the two results are merged into CurrentEvent items inside a success Response.
 */
package biz.i20.campuzcore.currentevent

import io.reactivex.subjects.BehaviorSubject
import app.access.EntityRepository
import biz.i20.campuzcore.currentevent.model.CurrentEvent
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.fire_android.result.Result as Response
import biz.i20.fire_android.activity.Act
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

class CurrentEventRepository(
    private val actRequestFactory : ()-> Single<List<Act>>
) {

    /**
     * Keeps the latest refresh signal but starts with none, so nothing loads until the first
     * refresh; later subscribers get the last signal at once.
     */
    private val refreshSubject = BehaviorSubject.create<Unit>()

    /**
     * A broadcast item is dropped when its place is unknown or has no running event. An event runs
     * only while now (UTC) is strictly between dateStart and dateEnd in epoch seconds: with 1000
     * and 2000, a now of 1500 matches and a now of 1000 does not. An act gets an event only if it
     * is active and its id is in the map; otherwise its CurrentEvent carries null. An empty
     * broadcast list gives an empty map, and a null body throws.
     */
    fun observeCurrentEvents(): Observable<Response<List<CurrentEvent>>> {
        // zip emits once both sources have a value, pairing the act list with the broadcast map.
        val stream = Observable.zip(
            actRequestFactory().toObservable(),
            ZalveroApiManager.current()
                .getActiveBroadcasts()
                .subscribeOn(AndroidSchedulers.mainThread())
                .map { response ->
                    // act id -> event of the broadcasting place that is running right now
                    response.body()!!.items.takeIf { it.isNotEmpty() }?.let { items ->
                        EntityRepository.getStore().findEntities("place", items.map { it.entityId })
                            .associateBy { it.id }
                            .let { entityById ->
                                items.mapNotNull { (actId, entityId)->
                                    entityById[entityId]?.let { entityNode ->
                                        entityNode.getRelatedEntities("event")
                                            .firstOrNull { event->
                                                LocalDateTime.now(ZoneOffset.UTC).let { now->
                                                    now.isAfter(LocalDateTime.ofEpochSecond(event.getLong("dateStart"), 0, ZoneOffset.UTC)) &&
                                                    now.isBefore(LocalDateTime.ofEpochSecond(event.getLong("dateEnd"), 0, ZoneOffset.UTC))
                                                }
                                            }
                                            ?.let { event ->
                                                actId to event
                                            }
                                    }

                                }.associate { it }
                            }
                    } ?: emptyMap()
                }.toObservable()
        ) { firetoBroadcasts, zalveroBroadcasts ->
            firetoBroadcasts.map { ft ->
                zalveroBroadcasts[ft.id]
                    ?.takeIf { ft.isActive }
                    ?.let { eventNode ->
                        CurrentEvent(
                            act = ft,
                            currentEvent = CurrentEventVm(
                                event = eventNode,
                                user = eventNode.findUser(),
                                place = eventNode.findPlace(),
                                term = eventNode.findTerm(),
                                isOnAirVisible = false
                            )
                        )
                    }
                    ?: CurrentEvent(act = ft)
            }.let { result->
                Response.success(result)
            }
        }

        // Each refresh subscribes to the stream again. Turning errors into a failure Response
        // inside flatMap keeps one failed load from ending the outer refresh stream.
        return refreshSubject.flatMap {
            stream
                .subscribeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext { err: Throwable -> Observable.just(Response.failure(err)) }
        }
    }

    /**
     * Starts a new load for every current observer.
     */
    fun refresh() {
        refreshSubject.onNext(Unit)
    }

    fun getCurrentEvents(): Observable<Response<List<CurrentEvent>>> = observeCurrentEvents()

    private fun EntityObject.findPlace() = getRelatedEntities("place").firstOrNull()
    private fun EntityObject.findTerm() = ZalveroUtils2.sortEvent(this)
    private fun EntityObject.findUser() = getRelatedEntities("user").firstOrNull()
}
