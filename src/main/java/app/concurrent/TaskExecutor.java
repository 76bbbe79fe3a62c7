/*
 * Exposes a main executor, a background SerialExecutor and a shortcut onto it.
 */
package app.concurrent;

import java.util.concurrent.Executor;

import executor.SerialExecutor;

public interface TaskExecutor {
    Executor getMainExecutor();
    void executeOnBackground(Runnable r);
    SerialExecutor getBackgroundExecutor();
}
