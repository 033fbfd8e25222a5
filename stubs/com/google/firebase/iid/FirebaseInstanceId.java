package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance id: one registration token per process, made here since no
 * Firebase server is reached.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
