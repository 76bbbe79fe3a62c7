/*
 * Reacts to app installs and removals by queuing a PackageCountTask on the shared TaskRunner
 * executor, which keeps the work out of onReceive. Other actions are ignored.
 */
package app.device.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class PackageChangeReceiver extends BroadcastReceiver {

    public final PackageWatcher watcher;

    public PackageChangeReceiver(PackageWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals(Intent.ACTION_PACKAGE_ADDED) || action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            TaskRunner.executor.execute(new PackageCountTask(watcher));
        }
    }
}
