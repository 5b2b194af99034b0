/*
 * Stand-in for Firebase's com.google.firebase.messaging.RemoteMessage, written for this project: a
 * received message (sender, type, data payload, optional notification payload). Tests build one
 * with RemoteMessage.Builder.
 */
package com.google.firebase.messaging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    private RemoteMessage(String from, Map<String, String> data, Notification notification) {
        this.from = from;
        this.data = data;
        this.notification = notification;
    }

    @Nullable
    public String getFrom() {
        return from;
    }

    /** No message types here: always null. */
    @Nullable
    public String getMessageType() {
        return null;
    }

    /** The data payload; empty when the message has none. */
    @NonNull
    public Map<String, String> getData() {
        return data;
    }

    /** The notification payload, or null when the message has none. */
    @Nullable
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        @Nullable
        public String getTitle() {
            return title;
        }

        @Nullable
        public String getBody() {
            return body;
        }
    }

    /**
     * Builds a message as it would arrive. Unlike the real Builder (which takes the recipient),
     * the argument here is the sender that getFrom gives back, e.g. "/topics/default_android".
     */
    public static class Builder {
        private final String from;
        private final Map<String, String> data = new HashMap<>();
        private Notification notification;

        public Builder(@Nullable String from) {
            this.from = from;
        }

        @NonNull
        public Builder addData(@NonNull String key, @Nullable String value) {
            data.put(key, value);
            return this;
        }

        /** Test-facing: gives the message a notification payload. */
        @NonNull
        public Builder setNotification(@Nullable String title, @Nullable String body) {
            notification = new Notification(title, body);
            return this;
        }

        @NonNull
        public RemoteMessage build() {
            return new RemoteMessage(from, new HashMap<>(data), notification);
        }
    }
}
