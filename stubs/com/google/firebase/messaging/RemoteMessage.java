package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a push message: its data pairs and, for a notification message, the notification
 * with its body text.
 */
public class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;

    /**
     * Firebase builds it from a Bundle; this stub takes the data map and body instead.
     */
    public RemoteMessage(Map<String, String> data, String body) {
        this.data = data != null ? data : new HashMap<String, String>();
        this.notification = body != null ? new Notification(body) : null;
    }

    /** The data pairs; empty for a message without data. */
    public Map<String, String> getData() {
        return data;
    }

    /** The notification part, or null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        /** The body text. */
        public String getBody() {
            return body;
        }
    }
}
