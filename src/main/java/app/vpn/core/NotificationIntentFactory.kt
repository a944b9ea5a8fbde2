package app.vpn.core

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import kotlin.reflect.KClass

class NotificationIntentFactory(private val activityClass: KClass<*>) : (Context) -> PendingIntent {
    override fun invoke(context: Context): PendingIntent {
        val intent = Intent(context, activityClass.java).apply {
            // REORDER_TO_FRONT brings a running instance of the activity forward instead of
            // stacking a new one.
            flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            action = "unlimited.securevpn.freevpn.notification"
        }
        // Request code 0 and only the immutable flag Android 12+ requires, so calls with an equal intent resolve to the same
        // PendingIntent.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    }
}
