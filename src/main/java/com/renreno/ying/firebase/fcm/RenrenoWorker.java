/*
 * Runs as the one-time background job that FCMService enqueues for each received message; it only
 * logs and reports success.
 */
package com.renreno.ying.firebase.fcm;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class RenrenoWorker extends Worker {

    private static final String TAG = "YingOS_MyWorker";

    public RenrenoWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        Log.d(TAG, "Performing long running task in scheduled job");
        // Reporting success makes WorkManager mark the request finished and not retry it.
        return Result.success();
    }
}
