/*
 * Stand-in for com.google.android.gms.tasks.Task of Google Play services (play-services-tasks): a result
 * that completes once (result, exception or cancel), with the members that tasks.SerialExecutor and
 * tasks.TaskUtils call.
 */
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Task<T> {
    private boolean complete;
    private boolean canceled;
    private T result;
    private Exception exception;
    private final List<Runnable> onDone = new ArrayList<>();

    Task() {
    }

    public synchronized boolean isSuccessful() {
        return complete && !canceled && exception == null;
    }

    public synchronized T getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    /** Runs the continuation on the executor once this task completes, whichever way, and follows the task it returns. */
    public <R> Task<R> continueWithTask(Executor executor, Continuation<T, Task<R>> continuation) {
        Task<R> next = new Task<>();
        whenDone(() -> executor.execute(() -> {
            try {
                Task<R> inner = continuation.then(this);
                inner.whenDone(() -> next.settle(inner.result, inner.exception, inner.canceled));
            } catch (Exception e) {
                next.settle(null, e, false);
            }
        }));
        return next;
    }

    boolean settle(T value, Exception error, boolean cancel) {
        List<Runnable> run;
        synchronized (this) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = error;
            canceled = cancel;
            run = new ArrayList<>(onDone);
            onDone.clear();
        }
        run.forEach(Runnable::run);
        return true;
    }

    void whenDone(Runnable action) {
        synchronized (this) {
            if (!complete) {
                onDone.add(action);
                return;
            }
        }
        action.run();
    }
}
