/*
 * Checks whether this process, by its own pid and uid, holds a permission; only PERMISSION_GRANTED
 * gives true.
 */
package app.device.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public abstract class PermissionUtil {
    public static boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
