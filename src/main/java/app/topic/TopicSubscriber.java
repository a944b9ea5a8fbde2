package app.topic;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Objects;
import java.util.regex.Pattern;

import com.google.firebase.FirebaseApp;

import kotlin.jvm.functions.Function1;

/**
 * The type Subscription manager.
 */
public final class TopicSubscriber {
    /**
     * Shared instance; subscribeToTopic is static and takes the subscriber as an argument.
     */
    public static final TopicSubscriber INSTANCE = new TopicSubscriber();

    /**
     * Subscribe to topic. The callback hears whether the subscription succeeded.
     *
     * @param subscriber   the subscriber
     * @param topic        the topic
     * @param callback     the callback
     * @param defaultsMask the default arguments mask
     */

    public static void subscribeToTopic(final TopicSubscriber subscriber, String topic,
                                        final Function1 callback, final int defaultsMask) {
        Pattern topicPattern = FirebaseMessaging.a;
        FirebaseMessaging instance;
        synchronized (FirebaseMessaging.class) {
            instance = FirebaseMessaging.getInstance(FirebaseApp.getInstance());
        }
        Objects.requireNonNull(instance);
        // "/topics/" is 8 characters, so "/topics/news" becomes "news" before validation.
        if (topic.startsWith("/topics/")) {
            Log.w("FirebaseMessaging",
                    "Format /topics/topic-name is deprecated. Only 'topic-name' should be used in subscribeToTopic.");
            topic = topic.substring(8);
        }
        // Validation runs on the stripped name; a name that does not match throws before anything
        // is queued.
        if (topic == null || !FirebaseMessaging.a.matcher(topic).matches()) {
            throw new IllegalArgumentException("Invalid topic name: " + topic
                    + " does not match the allowed format [a-zA-Z0-9-_.~%]{1,900}");
        }
        FirebaseInstanceId instanceId = instance.c;
        String subscription = topic.length() != 0 ? "S!".concat(topic) : new String("S!");
        Task task;
        // Queueing the subscription and the q() call happen together under the instance-id lock.
        synchronized (instanceId) {
            task = instanceId.i.a(subscription);
            instanceId.q();
        }
        // Nothing waits on the task; the method returns before the subscription completes.
        task.addOnCompleteListener(new TaskCompleteListener(callback));
    }

    /**
     * Subscribes this install to a topic, with the defaults (no callback).
     */
    public static void subscribeToTopic(String topic) {
        subscribeToTopic(INSTANCE, topic, null, 2);
    }
}
