/*
 * Base class for push notifications. It turns a title and a message into an Android notification
 * on the "main" channel, with the app icon, the default sound and a tap intent that passes this
 * object to StartTransparentActivity. Subclasses serialise their fields with toParams and may
 * override getNotificationId. They may also override createAction to emit the ActionObject used on
 * tap; by default createAction emits nothing.
 */
package biz.i20.campuzcore.push.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import biz.i20.campuzcore.branding.BrandingSource
import biz.i20.campuzcore.ui.activity.StartTransparentActivity
import biz.i20.data.database.entity.ActionObject
import com.google.gson.JsonObject
import io.reactivex.Maybe

abstract class AbstractPushNotification(
    val title: String?,
    val message: String?
) {
    /**
     * Returns 0 unless overridden. Subclasses that target an entity derive a stable id from it
     * instead.
     */
    open fun getNotificationId(): Int {
        return 0
    }

    /**
     * Decodes the same application icon resource that buildNotification also uses as the small
     * icon.
     */
    private fun decodeAppIcon(context: Context): Bitmap {
        return BitmapFactory.decodeResource(
            context.resources,
            context.applicationInfo.icon
        )
    }
    private fun createContentIntent(context: Context): PendingIntent? {
        // random request code so that each notification keeps its own intent
        return PendingIntent.getActivity(
            context, (Math.random() * 100000).toInt(),
            StartTransparentActivity.createIntent(context, this),
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        );
    }

    fun buildNotification(ctx: Context): Notification {
        val brandingSource = BrandingSource.instance
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        var brandingAppName = brandingSource.getAppLabel(ctx)

        val builder = NotificationCompat.Builder(ctx, "main")
            .setSmallIcon(ctx.applicationInfo.icon)
            .setLargeIcon(decodeAppIcon(ctx))
            .setContentTitle(title?.takeIf { it.isNotBlank() } ?: brandingAppName)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(createContentIntent(ctx))

        // Body text and the expanded big-text style are set only for a non-blank message; an empty
        // message leaves a title-only notification.
        if (!message.isNullOrBlank()) {
            builder.setContentText(message)
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(message)
                )
        }

        return builder.build()
    }

    abstract fun toParams(): JsonObject
    /**
     * Default action: a Maybe that completes without emitting any ActionObject.
     */
    open fun createAction(): Maybe<ActionObject> {
        return Maybe.create {
            it.onComplete()
        }
    }

    companion object

}
