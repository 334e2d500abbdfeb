package com.google.firebase.iid;

/**
 * Stand-in for the push service's instance id (no push server here). Nothing registers this
 * device, so there is no token.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    /**
     * Firebase's throws without an initialized FirebaseApp; this doesn't.
     */
    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** The registration token; null, as none was handed out. */
    public String getToken() {
        return null;
    }
}
