/*
 * Gives work two destinations: a main executor that posts each runnable through a Handler on the
 * Android main looper, and a background SerialExecutor wrapping the executor passed in.
 * executeOnBackground and getBackgroundExecutor share that one SerialExecutor instance.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import executor.SerialExecutor;

public class AndroidTaskExecutor implements TaskExecutor {
    private final Executor mainExecutor;
    private final SerialExecutor backgroundExecutor;
    /**
     * Bound to the main looper at construction, so posted runnables run on the main thread
     * whichever thread posts them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AndroidTaskExecutor(Executor executor) {
        this.mainExecutor = new Executor() {
            @Override
            public void execute(Runnable runnable) {
                AndroidTaskExecutor.this.postToMain(runnable);
            }
        };
        this.backgroundExecutor = new SerialExecutor(executor);
    }

    @Override
    public void executeOnBackground(Runnable runnable) {
        this.backgroundExecutor.execute(runnable);
    }

    public void postToMain(Runnable runnable) {
        this.mainHandler.post(runnable);
    }

    @Override
    public SerialExecutor getBackgroundExecutor() {
        return this.backgroundExecutor;
    }

    @Override
    public Executor getMainExecutor() {
        return this.mainExecutor;
    }
}
