/*
 * Stand-in for com.google.android.gms.tasks.Tasks of Google Play services (play-services-tasks): the one
 * factory that tasks.SerialExecutor and tasks.TaskUtils call.
 */
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <T> Task<T> forResult(T result) {
        Task<T> task = new Task<>();
        task.settle(result, null, false);
        return task;
    }
}
