/*
 * Stand-in for Google Play services' com.google.android.gms.tasks.Task, written for this project:
 * every task here is made already complete (Tasks.forResult / Tasks.forException), so
 * addOnCompleteListener calls the listener at once, on the calling thread.
 */
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A finished operation: either a result or the exception it failed with.
 */
public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /**
     * Throws, with the failure as its cause, when the task failed.
     */
    public TResult getResult() {
        if (exception != null) {
            // A plain RuntimeException here, unlike Play services, which throws
            // RuntimeExecutionException with the failure as its cause.
            throw new RuntimeException(exception);
        }
        return result;
    }

    @Nullable
    public Exception getException() {
        return exception;
    }

    @NonNull
    public Task<TResult> addOnCompleteListener(@NonNull OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
