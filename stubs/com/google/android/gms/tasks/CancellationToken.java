/*
 * Stand-in for com.google.android.gms.tasks.CancellationToken of Google Play services (play-services-tasks):
 * tells the tasks made with it when its source is cancelled.
 */
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class CancellationToken {
    private boolean canceled;
    private final List<Runnable> listeners = new ArrayList<>();

    CancellationToken() {
    }

    void onCancel(Runnable listener) {
        synchronized (this) {
            if (!canceled) {
                listeners.add(listener);
                return;
            }
        }
        listener.run();
    }

    void cancel() {
        List<Runnable> run;
        synchronized (this) {
            if (canceled) {
                return;
            }
            canceled = true;
            run = new ArrayList<>(listeners);
        }
        run.forEach(Runnable::run);
    }
}
