/*
 * Stand-in for Firebase's com.google.firebase.analytics.FirebaseAnalytics, written for this
 * project: nothing is sent anywhere; each logged event is kept in memory, with the default
 * parameters merged in, so a test can read what was logged.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * One per process. An event's parameters are the default parameters overlaid by the event's own,
 * as the real SDK sends them.
 */
public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private final List<Event> loggedEvents = new ArrayList<>();
    private final Bundle defaultEventParameters = new Bundle();

    /** An event as it was logged: its name and the parameters sent with it. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private FirebaseAnalytics() {
    }

    @NonNull
    public static synchronized FirebaseAnalytics getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void logEvent(@NonNull String name, @Nullable Bundle params) {
        Bundle sent = new Bundle(defaultEventParameters);
        if (params != null) {
            sent.putAll(params);
        }
        loggedEvents.add(new Event(name, sent));
        Log.d(TAG, "logEvent " + name + " " + sent);
    }

    /**
     * Adds the given parameters to the defaults; a key with a null value removes that default, and
     * a null Bundle clears them all.
     */
    @SuppressWarnings("deprecation")
    public synchronized void setDefaultEventParameters(@Nullable Bundle parameters) {
        if (parameters == null) {
            defaultEventParameters.clear();
            return;
        }
        Bundle added = new Bundle(parameters);
        for (String key : parameters.keySet()) {
            if (parameters.get(key) == null) {
                added.remove(key);
                defaultEventParameters.remove(key);
            }
        }
        defaultEventParameters.putAll(added);
        Log.d(TAG, "setDefaultEventParameters " + defaultEventParameters);
    }

    /** Test-facing: the events logged so far, oldest first. */
    public synchronized List<Event> getLoggedEvents() {
        return new ArrayList<>(loggedEvents);
    }
}
