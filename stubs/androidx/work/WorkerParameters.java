/*
 * Stand-in for androidx.work.WorkerParameters, written for this project: the stand-in WorkManager
 * passes one to each worker it makes; nothing here reads from it.
 */
package androidx.work;

public final class WorkerParameters {

    /**
     * Holds nothing, unlike the library's, which carries the work id and input data.
     */
    WorkerParameters() {
    }
}
