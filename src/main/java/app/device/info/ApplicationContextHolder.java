/*
 * Holds the application-level context, using the given one directly when it is already the
 * Application, so an Activity passed in is not retained.
 */
package app.device.info;

import android.app.Application;
import android.content.Context;

public final class ApplicationContextHolder {
    public final Context appContext;

    public ApplicationContextHolder(Context context) {
        if (context instanceof Application) {
            appContext = context;
        } else {
            appContext = context.getApplicationContext();
        }
    }
}
