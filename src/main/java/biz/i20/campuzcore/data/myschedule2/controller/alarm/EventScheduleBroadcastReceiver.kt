/*
 * Handles the alarm broadcast. It reads the entity id and type, and only when the id is positive
 * and notifications are enabled does it look up the event. The lookup tries the server schedule
 * first and falls back to the local store when the server has no match or fails. A reminder
 * notification is shown only for a found event that is tagged, or that belongs to the current user
 * while the "showPushOnUserSession" flag is on.
 */
package biz.i20.campuzcore.data.myschedule2.controller.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import biz.i20.campuzcore.schedule.ScheduleRepository
import biz.i20.campuzcore.stream.MaybeModel
import biz.i20.campuzcore.stream.isTagged
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.push.notification.EventReminderNotification
import biz.i20.campuzcore.modules.features.push.notification.NotificationHelper
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.auth.session.UserSession
import biz.i20.data.database.entity.EntityNode
import app.access.EntityRepository
import io.reactivex.Single

import timber.log.Timber

class EventScheduleBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(ctx: Context, intent: Intent) {

        // A missing id reads as 0, which fails the positive check and skips all work.
        val id = intent.getIntExtra("EXTRA_ENTITY_ID", 0)

        val type = intent.getStringExtra("EXTRA_ENTITY_TYPE") ?: ""

        if (id > 0)
            if (SettingsManager.current().isNotificationsEnabled())
                // Errors that get past the local fallback, such as a failing local lookup, end up
                // here as an empty result, so no notification is shown.
                findEvent(id, type)
                    .onErrorReturn(::onErrorEmpty)
                    .subscribe({ handleEvent(ctx, intent, it) }, Timber::d)
                    .isDisposed
    }

    private fun findEvent(id: Int, type: String): Single<MaybeModel<EntityNode>> =
        eventExistsOnServer(id, type)
            .map { resolveServerResult(id, type, it) }
            .onErrorReturn { fallbackToLocal(id, type, it) }

    /**
     * A server reply without the event still consults the local store before giving up.
     */
    private fun resolveServerResult(id: Int, type: String, it: MaybeModel<EntityNode>) =
        if (!it.hasModel()) eventExistsLocal(id, type) else it

    private fun fallbackToLocal(id: Int, type: String, it: Throwable) =
        eventExistsLocal(id, type)

    private fun eventExistsLocal(id: Int, type: String): MaybeModel<EntityNode> {

        val item = EntityRepository.getStore()
            .findByTypeAndId(type, id)

        val e = item?.let(::EntityNode)

        return MaybeModel(e)
    }

    private fun eventExistsOnServer(id: Int, type: String): Single<MaybeModel<EntityNode>> =
        ScheduleRepository.getCurrent()
            .getMyScheduleFromServer2()
            .map { findMatchingEvent(id, type, it) }


    /**
     * Both the id and the type must match, since ids alone may repeat across types.
     */
    private fun findMatchingEvent(id: Int, type: String, mySchedule: List<EntityNode>) =
        MaybeModel(mySchedule.find { it.id == id && it.typeIs(type) })


    private fun getEntityName(intent: Intent): String {
        val id = intent.getIntExtra("EXTRA_ENTITY_ID", 0)
        val type = intent.getStringExtra("EXTRA_ENTITY_TYPE")

        // The name stored in the alarm extras wins, then the repository entity's "name", else an
        // empty name.
        return intent.getStringExtra("EXTRA_ENTITY_NAME")
            ?: EntityRepository.findEntity(type, id)
                ?.getString("name")
            ?: ""
    }

    private fun onErrorEmpty(it: Throwable): MaybeModel<EntityNode> {
        Timber.e(it, "Some error, return true")
        return MaybeModel(null)
    }

    private fun handleEvent(ctx: Context, intent: Intent, maybeEvent: MaybeModel<EntityNode>) {
        notifyIfNeeded(ctx, intent, maybeEvent)
    }

    private fun showNotification(ctx: Context, intent: Intent, id: Int, type: String) {
        val name = getEntityName(intent)
        val entityInfo = ScheduledEntityInfo(id, type, name)
        val notification = EventReminderNotification.createFromAlarmInfo(ctx, entityInfo).buildNotification(ctx)
        NotificationHelper.showNotification(ctx, notification)
    }

    private fun notifyIfNeeded(ctx: Context, intent: Intent, me: MaybeModel<EntityNode>) {

        // With no event found, the method returns without notifying.
        val e = me.model ?: return

        // && binds tighter than ||, so a tagged event notifies regardless of the feature flag.
        if (e.isTagged() || e.matches("user", UserSession.current().userId()) && FeatureFlags.isEnabled("showPushOnUserSession")) {
            showNotification(ctx, intent, e.id, e.type)
        }
    }
}
