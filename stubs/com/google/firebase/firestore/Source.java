package com.google.firebase.firestore;

/**
 * Stand-in for Firestore's read source; the in-memory store answers every source alike.
 */
public enum Source {
    DEFAULT,
    SERVER,
    CACHE
}
