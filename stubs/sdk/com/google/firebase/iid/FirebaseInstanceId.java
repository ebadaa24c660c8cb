/* Stand-in for Firebase instance ids (sign-in and push services cannot be had here). */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** A token made once on this device (for the life of the process) and then kept. */
    public String getToken() {
        // Never null, unlike the SDK's getToken before a token exists.
        return token;
    }
}
