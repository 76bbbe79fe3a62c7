// Stand-in for androidx.core.app.ActivityCompat (androidx core, an Android library). Only
// the member the project calls: app.network.BluetoothClient.
package androidx.core.app;

import android.app.Activity;

import androidx.core.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    protected ActivityCompat() {
    }

    /** Asks the activity for the permissions; the answer comes to its onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
