/*
 * Stand-in for androidx.work.Worker, written for this project: a worker whose doWork the stand-in
 * WorkManager calls.
 */
package androidx.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public abstract class Worker extends ListenableWorker {

    public Worker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @WorkerThread
    @NonNull
    public abstract Result doWork();
}
