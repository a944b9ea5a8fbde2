package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for a Firestore query: a collection and its equality filters, run on the in-memory
 * store.
 */
public class Query {
    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> filters;

    Query(FirebaseFirestore firestore, String path, List<Object[]> filters) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> more = new ArrayList<>(filters);
        more.add(new Object[]{field, value});
        return new Query(firestore, path, more);
    }

    public Task<QuerySnapshot> get() {
        return get(Source.DEFAULT);
    }

    public Task<QuerySnapshot> get(Source source) {
        List<DocumentSnapshot> found = new ArrayList<>();
        synchronized (firestore.collections) {
            for (Map.Entry<String, Map<String, Object>> doc : firestore.documents(path).entrySet()) {
                boolean match = true;
                for (Object[] filter : filters) {
                    // Compares with Objects.equals on a top-level key, so unlike Firestore a
                    // dotted field is not a path and a Long 1 does not match a Double 1.0.
                    if (!Objects.equals(doc.getValue().get((String) filter[0]), filter[1])) {
                        match = false;
                        break;
                    }
                }
                if (match) {
                    found.add(new DocumentSnapshot(doc.getKey(), doc.getValue()));
                }
            }
        }
        return Tasks.forResult(new QuerySnapshot(found));
    }
}
