package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for a Firestore collection of the in-memory store.
 */
public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, new ArrayList<>());
    }

    public DocumentReference document(String documentId) {
        return new DocumentReference(firestore, path, documentId);
    }

    /**
     * Returns an already-completed task, whereas Firestore's completes only once the write is
     * committed.
     */
    public Task<DocumentReference> add(Map<String, Object> data) {
        DocumentReference ref = document(UUID.randomUUID().toString());
        ref.set(data);
        return Tasks.forResult(ref);
    }
}
