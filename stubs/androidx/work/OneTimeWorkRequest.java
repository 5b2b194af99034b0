/*
 * Stand-in for androidx.work.OneTimeWorkRequest, written for this project: a fresh id and the
 * Worker class to run once.
 */
package androidx.work;

import androidx.annotation.NonNull;

import java.util.UUID;

public final class OneTimeWorkRequest {
    private final UUID id = UUID.randomUUID();
    final Class<? extends Worker> workerClass;

    private OneTimeWorkRequest(Class<? extends Worker> workerClass) {
        this.workerClass = workerClass;
    }

    @NonNull
    public UUID getId() {
        return id;
    }

    /**
     * Unlike the library's Builder, this one takes no constraints, input data or delays.
     */
    public static final class Builder {
        private final Class<? extends Worker> workerClass;

        public Builder(@NonNull Class<? extends Worker> workerClass) {
            this.workerClass = workerClass;
        }

        @NonNull
        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(workerClass);
        }
    }
}
