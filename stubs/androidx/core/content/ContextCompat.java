// Stand-in for androidx.core.content.ContextCompat (androidx core, an Android library). Only
// the member the project calls: app.network.BluetoothClient.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    protected ContextCompat() {
    }

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED, as the context answers it. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
