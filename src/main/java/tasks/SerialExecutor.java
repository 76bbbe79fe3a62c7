/*
 * Runs submitted work one item at a time, in the order it was submitted, on a wrapped executor.
 * Each new item is chained onto the previous tail task, and a lock keeps that chaining atomic when
 * several threads submit at once.
 */
package tasks;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class SerialExecutor implements Executor {

    private final ExecutorService executor;
    private final Object lock = new Object();
    /**
     * Starts as an already-completed task, so the first item runs immediately.
     */
    private Task tail = Tasks.forResult(null);

    SerialExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public Task enqueue(Runnable runnable) {
        synchronized (lock) {
            // continueWithTask runs the next item whether the previous one succeeded or failed, so
            // one failure does not stall the queue.
            tail = tail.continueWithTask(executor, _ignore -> {
                runnable.run();
                return Tasks.forResult(null);
            });
            return tail;
        }
    }

    @Override
    public void execute(Runnable command) {
        // Bypasses the queue and runs straight on the wrapped executor.
        executor.execute(command);
    }

    public Task submit(Callable callable) {
        synchronized (lock) {
            // The callable must return a Task; the next queued item waits until that returned task
            // completes.
            tail = tail.continueWithTask(executor, _ignore -> (Task) callable.call());
            return tail;
        }
    }
}
