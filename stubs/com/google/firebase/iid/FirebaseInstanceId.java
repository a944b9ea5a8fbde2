package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.UUID;

/**
 * Stand-in for Firebase Instance ID: one id for this install, and the queue of topic operations
 * ("S!topic" subscribe, "U!topic" unsubscribe) that the app's inlined subscribe code fills; here
 * an operation is carried out at once.
 */
public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String id = UUID.randomUUID().toString();

    /** The topic operation queue. */
    public final TopicQueue i = new TopicQueue();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getId() {
        return id;
    }

    /** Starts syncing the queued operations; they are already done here. */
    public void q() {
    }

    public static final class TopicQueue {
        /** Queues one operation and completes it. */
        public Task<Void> a(String operation) {
            String topic = operation.substring(2);
            if (operation.startsWith("S!")) {
                return FirebaseMessaging.getInstance().subscribeToTopic(topic);
            }
            return FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        }
    }
}
