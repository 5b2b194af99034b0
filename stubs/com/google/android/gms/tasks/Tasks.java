/*
 * Stand-in for Google Play services' com.google.android.gms.tasks.Tasks, written for this project:
 * the two factories that the other stand-ins use to hand back finished tasks.
 */
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public final class Tasks {

    private Tasks() {
    }

    @NonNull
    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }

    @NonNull
    public static <TResult> Task<TResult> forException(@NonNull Exception e) {
        return new Task<>(null, e);
    }
}
