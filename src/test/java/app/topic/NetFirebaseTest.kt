/*
 * Runs Firebase messaging code under Robolectric. TopicSubscriber adds topics to
 * FirebaseMessaging, either directly or with a callback for the outcome. FCMessagingService turns
 * a received push message into a posted notification whose tap opens MainActivity.
 */
package app.topic

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tools.soldelor.proxy.free.home.ui.MainActivity
import tools.soldelor.proxy.free.message.FCMessagingService

/** Firebase pieces (topic subscription, push messages) on their stand-ins. */
@RunWith(RobolectricTestRunner::class)
class NetFirebaseTest {
    @Test
    fun topicSubscriptionIsQueuedWithMessaging() {
        // FirebaseApp must be initialised before FirebaseMessaging.getInstance() can be used.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
        // Subscribing with the "/topics/" prefix records the bare topic name.
        TopicSubscriber.subscribeToTopic("/topics/PubgUser")
        assertTrue("PubgUser" in FirebaseMessaging.getInstance().subscribedTopics)
        var outcome: Any? = null
        // The outcome callback arrives through the main looper, so the looper is idled before the
        // check.
        TopicSubscriber.subscribeToTopic(TopicSubscriber.INSTANCE, "CodmUser", { ok: Any? -> outcome = ok }, 0)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(true, outcome)
    }

    @Test
    fun pushMessagePostsANotificationThatOpensHomeWithItsSource() {
        val service = Robolectric.setupService(FCMessagingService::class.java)
        // The Bundle carries the notification title, body and sender topic under the keys that
        // RemoteMessage reads.
        val message = Bundle()
        message.putString("gcm.n.title", "New servers")
        message.putString("gcm.n.body", "Tokyo is online")
        message.putString("from", "/topics/PubgUser")
        service.onMessageReceived(RemoteMessage(message))

        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // single() also checks that exactly one notification was posted.
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("New servers", posted.extras.getString(Notification.EXTRA_TITLE))
        // The content intent must open MainActivity and carry the sender topic as the notify_from
        // extra.
        val open = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        assertEquals("/topics/PubgUser", open.getStringExtra("notify_from"))
    }
}
