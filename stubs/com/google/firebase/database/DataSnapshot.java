/*
 * Stand-in for Firebase Realtime Database's DataSnapshot (see FirebaseDatabase): the value read at
 * a path.
 */
package com.google.firebase.database;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** Map, List, String, Long, Double, Boolean, or null when nothing is at the path. */
    public Object getValue() {
        return value;
    }
}
