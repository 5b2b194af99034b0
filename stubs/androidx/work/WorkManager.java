/*
 * Stand-in for androidx.work.WorkManager, written for this project: no scheduler and no
 * constraints. enqueue runs the work synchronously, on the calling thread, before it returns:
 * the Worker is made by reflection through its (Context, WorkerParameters) constructor and its
 * doWork called. Each run is recorded so a test can see that the worker ran and what it gave back.
 */
package androidx.work;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * One per process. A worker that can't be made, or whose doWork throws, is recorded as
 * Result.failure(), as the real WorkManager marks it failed.
 */
public class WorkManager {
    private static final String TAG = "WorkManager";
    private static WorkManager instance;

    private final Context appContext;
    private final List<CompletedWork> completedWork = new ArrayList<>();

    /** Test-facing: one finished run. */
    public static final class CompletedWork {
        public final Class<? extends Worker> workerClass;
        public final ListenableWorker.Result result;

        CompletedWork(Class<? extends Worker> workerClass, ListenableWorker.Result result) {
            this.workerClass = workerClass;
            this.result = result;
        }
    }

    private WorkManager(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * This stub always builds the instance, while the library's getInstance throws when
     * WorkManager was not initialized and cannot initialize itself.
     */
    @NonNull
    public static synchronized WorkManager getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new WorkManager(context.getApplicationContext());
        }
        return instance;
    }

    @NonNull
    public WorkContinuation beginWith(@NonNull OneTimeWorkRequest work) {
        return new WorkContinuation(this, work);
    }

    void run(OneTimeWorkRequest work) {
        ListenableWorker.Result result;
        try {
            // Each run gets an empty WorkerParameters, whereas the library's carries the request's
            // id and input data.
            Worker worker = work.workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(appContext, new WorkerParameters());
            result = worker.doWork();
        } catch (Exception e) {
            Log.e(TAG, "work " + work.getId() + " failed", e);
            result = ListenableWorker.Result.failure();
        }
        Log.d(TAG, work.workerClass.getName() + " " + work.getId() + ": " + result);
        synchronized (completedWork) {
            completedWork.add(new CompletedWork(work.workerClass, result));
        }
    }

    /** Test-facing: the runs finished so far, oldest first. */
    @NonNull
    public List<CompletedWork> getCompletedWork() {
        synchronized (completedWork) {
            return new ArrayList<>(completedWork);
        }
    }
}
