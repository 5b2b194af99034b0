/*
 * Holds one shared FirebaseAnalytics handle behind a lazily created singleton and forwards
 * analytics events and default event parameters to it, logging each call. init must run before
 * logEvent or setDefaultEventParameters, since both dereference the static handle that only init
 * assigns.
 */
package com.renreno.ying.firebase;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseApi {
    private static final String TAG = "YingOS-FirebaseApi";
    private static FirebaseApi instance;
    private static FirebaseAnalytics firebaseAnalytics;

    private FirebaseApi() {
    }

    static public synchronized FirebaseApi getInstance() {
        if (instance == null) {
            instance = new FirebaseApi();
        }
        return instance;
    }

    public void init(Context context) {
        Log.d(TAG, "init: ");
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    // 事件追踪
    public void logEvent(String eventName, @Nullable Bundle params) {
        Log.d(TAG, "logEvent bundle : " + eventName);
        if (params == null) {
            // A null params is swapped for an empty Bundle, so every event reaches Firebase with a
            // non-null parameter set.
            params = new Bundle();
        }
        firebaseAnalytics.logEvent(eventName, params);
    }

    public void setDefaultEventParameters(@Nullable Bundle params) {
        Log.d(TAG, "setDefaultEventParameters: ");
        firebaseAnalytics.setDefaultEventParameters(params);
    }

}
