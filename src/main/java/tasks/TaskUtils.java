/*
 * Races two tasks and returns a task that takes the outcome of whichever settles first with a
 * result or an exception.
 */
package tasks;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TaskUtils {
    /**
     * Runs each continuation on the thread that completed the source task.
     */
    private static final Executor DIRECT_EXECUTOR = Runnable::run;

    public static Task firstOf(Task task1, Task task2) {
        CancellationTokenSource cts = new CancellationTokenSource();
        TaskCompletionSource tcs = new TaskCompletionSource(cts.getToken());
        AtomicBoolean hasFail = new AtomicBoolean(false);

        // Both tasks share this callback. The first success or exception wins, because the trySet
        // calls ignore later results. A task that ends with neither only sets the flag, and the
        // second such task cancels the combined task.
        Continuation callbacks = result -> {
            if (result.isSuccessful())
                tcs.trySetResult(result.getResult());
            else if (result.getException() != null)
                tcs.trySetException(result.getException());
            else {
                boolean hadFail = hasFail.getAndSet(true);
                if (hadFail)
                    cts.cancel();
            }
            return Tasks.forResult(null);
        };

        task1.continueWithTask(DIRECT_EXECUTOR, callbacks);
        task2.continueWithTask(DIRECT_EXECUTOR, callbacks);

        return tcs.getTask();
    }
}
