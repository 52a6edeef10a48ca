/*
 * Receives the delayed alarm broadcast and posts a notification on the fragment_created channel.
 * Tapping it sends a broadcast to FragmentCreatedNotificationClickReceiver. The alarm's extras are
 * copied unchanged onto the click intent, so the stream id, start time and message pass from the
 * scheduler through to the click handler under the same keys.
 */
package biz.i20.campuzcore.ng.engine.component.createsynopsiscomponent

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import biz.i20.campuzcore.R

class FragmentCreatedReceiver : BroadcastReceiver() {

    override fun onReceive(ctx: Context, intent: Intent) {
        if (intent.action == "ACTION_FRAGMENT_CREATED") {
            val clickIntent =
                Intent(ctx, FragmentCreatedNotificationClickReceiver::class.java).apply {
                    action = "ACTION_FRAGMENT_CREATED_NOTIFICATION_CLICKED"
                    // Copying the whole bundle keeps the EXTRA_ key names shared by the scheduler,
                    // this receiver and the click receiver.
                    intent.extras?.let {
                        putExtras(it)
                    }
                }
            val operation = PendingIntent.getBroadcast(
                ctx, 0, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // Uses the app's own icon resource as the notification's large icon.
            val bitmap =
                BitmapFactory.decodeResource(ctx.resources, ctx.applicationInfo.icon)
            showNotification(ctx, operation, bitmap)
        }
    }

    private fun showNotification(ctx: Context, operation: PendingIntent, largeIcon: Bitmap) {
        val builder = NotificationCompat.Builder(ctx, "fragment_created")
            .setLargeIcon(largeIcon)
            .setSmallIcon(R.drawable.small_bm_notification_icon)
            .setContentTitle(ctx.getString(R.string.your_fragment_created))
            .setContentText(ctx.getString(R.string.click_to_save_fragment))
            .setContentIntent(operation)
            .setAutoCancel(true)

        val notificationManager =
            ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // With a fixed id, a later notification replaces one that is still shown instead of adding
        // a second.
        val NOTIFICATION_ID = 1

        notificationManager.notify(NOTIFICATION_ID, builder.build())
    }

    companion object {
    }
}
