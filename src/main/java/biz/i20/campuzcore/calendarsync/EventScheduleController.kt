/*
 * Adds and removes events in the signed-in user's server-side schedule for the EventScheduleOps
 * contract. scheduleEvent and unscheduleEvent first build a per-entity tag. They then dispose and
 * drop any disposable stored under that tag in taggedDisposables, which comes from the Trackable
 * delegate. Only entity type "event" reaches a private API call, and the tag is removed again when
 * the returned Single ends. The synchronous register and unregister members return false with no
 * side effects. Instances come from create, which takes the API manager and user session from an
 * AppInstance.
 */
package biz.i20.campuzcore.calendarsync

import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.util.extensions.unwrapResponse as throwErrorsIfExists
import biz.i20.data.database.entity.EntityNode
import io.reactivex.Single
import app.subscription.SubscriptionTracker
import app.subscription.Trackable
import timber.log.Timber

class EventScheduleController private constructor(
    private val apiManager: ZalveroApiManager,
    private val userProfile: UserManager
) : EventScheduleOps, Trackable by SubscriptionTracker() {

    override fun registerEventSync(e: EntityNode): Boolean = false

    override fun scheduleEvent(e: EntityNode): Single<Boolean> {
        val entityType = e.entityType
        // For entity type "event" with id 42 the tag is "favorite_tag_event_42". unscheduleEvent
        // builds the same string, so both operations share one slot per entity in
        // taggedDisposables.
        val tag = "favorite_tag_${e.entityType}_${e.entityId}"

        taggedDisposables[tag]?.let { sub ->
            sub.dispose()
            taggedDisposables.remove(tag)
        }

        return when (entityType) {
            "event" -> addToSchedule(userProfile.userId, e.entityId)
            else -> Single.just(false)
        }.doFinally { taggedDisposables.remove(tag) }
    }

    override fun unregisterEventSync(e: EntityNode): Boolean = false

    override fun unscheduleEvent(e: EntityNode): Single<Boolean> {
        val tag = "favorite_tag_${e.entityType}_${e.entityId}"
        taggedDisposables[tag]?.let {
            it.dispose()
            taggedDisposables.remove(tag)
        }

        return when (e.entityType) {
            "event" -> removeFromSchedule2(userProfile.userId, e.entityId)
            else -> Single.just(false)
        }.doFinally { taggedDisposables.remove(tag) }
    }

    private fun addToSchedule(userId: Int, eventId: Int): Single<Boolean> {
        // A user id of 0 yields false without any network call. Otherwise the Single emits true
        // once the response has passed throwErrorsIfExists. Any error from the call or that step
        // reaches the subscriber as onError, not as false.
        return if (userId == 0) Single.just(false)
        else
            apiManager.addEventToMySchedule(eventId).throwErrorsIfExists()
                .doOnSuccess { Timber.d("$eventId успешно добавлен в расписание на сервере") }
                .map { true }
    }

    private fun removeFromSchedule2(userId: Int, eventId: Int): Single<Boolean> {
        return if (userId == 0) Single.just(false)
        else apiManager.removeEventFromMySchedule(eventId).throwErrorsIfExists().map { true }
    }

    companion object {

        /**
         * Создает контроллер.
         */
        fun create(appInstance: AppInstance): EventScheduleController {
            return EventScheduleController(appInstance.apiManager, appInstance.userSession)
        }
    }
}
