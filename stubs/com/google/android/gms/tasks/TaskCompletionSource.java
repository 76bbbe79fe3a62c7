/*
 * Stand-in for com.google.android.gms.tasks.TaskCompletionSource of Google Play services (play-services-tasks):
 * completes its task from outside; cancelling the token cancels the task.
 */
package com.google.android.gms.tasks;

public class TaskCompletionSource<T> {
    private final Task<T> task = new Task<>();

    public TaskCompletionSource(CancellationToken token) {
        token.onCancel(() -> task.settle(null, null, true));
    }

    public Task<T> getTask() {
        return task;
    }

    public boolean trySetResult(T result) {
        return task.settle(result, null, false);
    }

    public boolean trySetException(Exception e) {
        return task.settle(null, e, false);
    }
}
