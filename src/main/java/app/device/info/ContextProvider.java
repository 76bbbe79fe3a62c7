/*
 * Supplies a Context together with a raw set of permissions.
 */
package app.device.info;

import android.content.Context;

import java.util.HashSet;

public interface ContextProvider {
    Context getContext();
    HashSet getPermissions();
}
