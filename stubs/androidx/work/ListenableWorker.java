/*
 * Stand-in for androidx.work.ListenableWorker, written for this project: the Result that a worker
 * gives back.
 */
package androidx.work;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class ListenableWorker {
    /**
     * Both arguments are dropped here, while the library keeps them for getApplicationContext and
     * getInputData.
     */
    public ListenableWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
    }

    /**
     * How a run ended. Results of the same kind are equal, so a test can compare with
     * Result.success().
     */
    public static final class Result {
        private final String kind;

        private Result(String kind) {
            this.kind = kind;
        }

        @NonNull
        public static Result success() {
            return new Result("SUCCESS");
        }

        @NonNull
        public static Result failure() {
            return new Result("FAILURE");
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Result && ((Result) o).kind.equals(kind);
        }

        @Override
        public int hashCode() {
            return kind.hashCode();
        }

        @NonNull
        @Override
        public String toString() {
            return kind;
        }
    }
}
