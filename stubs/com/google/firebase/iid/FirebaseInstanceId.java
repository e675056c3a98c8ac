// Stand-in for Firebase Instance ID (not served here): no Firebase project; getToken() gives this install's token, made
// once when it is first asked for.
package com.google.firebase.iid;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    /**
     * Never null here; Firebase's getToken can return null.
     */
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }
}
