package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Cloud Firestore (not served here): a small in-memory store of collections of
 * documents (field maps), filled by the run or by a test, and queried with whereEqualTo.
 */
public final class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /** collection path -> (document id -> fields), in insertion order. */
    final Map<String, Map<String, Map<String, Object>>> collections = new LinkedHashMap<>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** Empties the store. */
    public Task<Void> clearPersistence() {
        synchronized (collections) {
            collections.clear();
        }
        return Tasks.forResult(null);
    }

    Map<String, Map<String, Object>> documents(String path) {
        synchronized (collections) {
            Map<String, Map<String, Object>> docs = collections.get(path);
            if (docs == null) {
                docs = new LinkedHashMap<>();
                collections.put(path, docs);
            }
            return docs;
        }
    }
}
