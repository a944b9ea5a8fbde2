package com.google.firebase.firestore;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for a Firestore field path: the field names from the top of a document down into its
 * nested maps.
 */
public final class FieldPath {
    final List<String> segments;

    private FieldPath(List<String> segments) {
        this.segments = segments;
    }

    public static FieldPath of(String... fieldNames) {
        if (fieldNames == null || fieldNames.length == 0) {
            throw new IllegalArgumentException("Invalid field path. Provided path must not be empty.");
        }
        return new FieldPath(Collections.unmodifiableList(Arrays.asList(fieldNames.clone())));
    }
}
