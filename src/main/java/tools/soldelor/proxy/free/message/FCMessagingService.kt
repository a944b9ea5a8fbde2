/*
 * Turns each incoming push message that carries notification content into a local notification
 * that opens MainActivity. A notification is first rebuilt from the raw bundle if none was
 * attached. A data map of string extras is rebuilt if missing. The message's sender is then passed
 * to the activity through the intent. Messages without notification content produce nothing.
 */
package tools.soldelor.proxy.free.message

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import androidx.collection.ArrayMap
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.NotificationParams
import com.google.firebase.messaging.RemoteMessage
import tools.soldelor.proxy.free.home.ui.MainActivity
import unlimited.securevpn.freevpn.R

class FCMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Covers messages whose notification fields arrived inside the bundle rather than as a
        // parsed notification.
        if (remoteMessage.notification == null && NotificationParams.isNotification(remoteMessage.bundle)) {
            remoteMessage.notification =
                RemoteMessage.Notification(
                    NotificationParams(remoteMessage.bundle)
                )
        }

        remoteMessage.notification?.let { notification ->


            if (remoteMessage.data == null) {
                val result: MutableMap<String, String> = ArrayMap<String, String>()
                val bundle: Bundle = remoteMessage.bundle
                // Keeps only string values and drops reserved keys. For example, a bundle holding
                // from, google.sent_time and promo="a" yields {promo=a}.
                for (key in bundle.keySet()) {
                    val value = bundle[key]
                    if (value is String) {
                        if (key.startsWith("google.") || key.startsWith("gcm.") || key == "from" || key == "message_type" || key == "collapse_key") {
                            continue
                        }
                        result[key] = value
                    }
                }
                remoteMessage.data = result
            }

            val from: String? = remoteMessage.bundle.getString("from")

            val intent = Intent(this, MainActivity::class.java)
            // The activity can read the sender under "notify_from". It is omitted when the bundle
            // has no from.
            from?.let { intent.putExtra("notify_from", it) }
            // Brings an existing MainActivity forward instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            // Every notification uses request code 0, so they share one PendingIntent.
            // FLAG_UPDATE_CURRENT overwrites its extras with the latest message's.
            val pendingIntent = PendingIntent.getActivity(this,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )

            // The elvis operator binds looser than plus, so a missing title becomes the app name
            // followed by " Remote".
            val title = notification.title ?: getString(R.string.app_name) + " Remote"
            val body = notification.body ?: "Click For More"

            val channelId = getString(R.string.default_notification_channel_id)
            val channelName = getString(R.string.default_notification_channel_name)
            val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val notificationBuilder = NotificationCompat.Builder(this, channelId)
                    .also {
                        it.setSmallIcon(R.mipmap.ic_status_logo)
                        it.setContentTitle(title)
                        it.setContentText(body)
                        it.setAutoCancel(true)
                        it.setSound(defaultSoundUri)
                        it.setContentIntent(pendingIntent)
                    }

            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Runs on every message. Creating a channel that already exists does not add a
                // second one.
                notificationManager.createNotificationChannel(
                    NotificationChannel(
                        channelId,
                        channelName,
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                )
            }

            // The fixed ID 0 means each new notification replaces the one before it instead of
            // stacking.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
        }

    }
}
