/*
 * Stand-in for Firebase Realtime Database's DatabaseError (see FirebaseDatabase): why a read failed.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
