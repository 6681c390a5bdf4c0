// Stand-in for the push-messaging instance id (a sign-in/messaging service that is not rebuilt here):
// getToken() gives a random token made once per install (per process here) and never changes after;
// only a test's own call to tokenPending(true) makes it answer null, as before the token is issued on an early launch.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString().replace("-", "");
    private static boolean pending;

    public static void tokenPending(boolean value) {
        pending = value;
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return pending ? null : token;
    }
}
