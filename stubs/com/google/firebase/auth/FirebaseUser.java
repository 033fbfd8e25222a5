package com.google.firebase.auth;

/** Stand-in for a Firebase Authentication user: only its id. */
public class FirebaseUser {
    private final String uid;

    public FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
