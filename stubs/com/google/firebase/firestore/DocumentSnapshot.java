package com.google.firebase.firestore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for a Firestore document as read: its id and a copy of its fields.
 */
public class DocumentSnapshot {
    public enum ServerTimestampBehavior {
        NONE,
        ESTIMATE,
        PREVIOUS;

        public static final ServerTimestampBehavior DEFAULT = NONE;
    }

    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = new LinkedHashMap<>(data);
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data;
    }

    /**
     * Unlike Firestore, a dotted name is one key here, not a path into nested maps.
     */
    public Object get(String field) {
        return data.get(field);
    }

    public Object get(String field, ServerTimestampBehavior behavior) {
        return data.get(field);
    }

    public Object get(FieldPath fieldPath, ServerTimestampBehavior behavior) {
        Object value = data;
        for (String segment : fieldPath.segments) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(segment);
        }
        return value;
    }

    /**
     * Gives null for a value that is not a string, where Firestore throws.
     */
    public String getString(String field) {
        Object value = data.get(field);
        return value instanceof String ? (String) value : null;
    }
}
