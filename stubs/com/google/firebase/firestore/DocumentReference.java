package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for a Firestore document of the in-memory store.
 */
public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String path, String id) {
        this.firestore = firestore;
        this.path = path;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Writes at once and returns a completed task, unlike Firestore, whose set completes on
     * commit.
     */
    public Task<Void> set(Map<String, Object> data) {
        synchronized (firestore.collections) {
            firestore.documents(path).put(id, new LinkedHashMap<>(data));
        }
        return Tasks.forResult(null);
    }
}
