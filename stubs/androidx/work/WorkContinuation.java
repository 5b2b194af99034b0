/*
 * Stand-in for androidx.work.WorkContinuation, written for this project: the request begun with
 * WorkManager.beginWith, run by enqueue.
 */
package androidx.work;

public class WorkContinuation {
    private final WorkManager workManager;
    private final OneTimeWorkRequest work;

    WorkContinuation(WorkManager workManager, OneTimeWorkRequest work) {
        this.workManager = workManager;
        this.work = work;
    }

    /** Runs the work before returning (see WorkManager). */
    public void enqueue() {
        // Returns nothing here, while the library's enqueue returns an Operation.
        workManager.run(work);
    }
}
