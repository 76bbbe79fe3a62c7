/*
 * Stand-in for com.google.android.gms.appset.AppSet of Google Play services (play-services-appset).
 * com.galdelia.android.utils.AppSetIdProvider looks up getClient by reflection; here there are no
 * Play services, so there is no client.
 */
package com.google.android.gms.appset;

import android.content.Context;

public final class AppSet {
    private AppSet() {
    }

    /** No Play services on this host: no client (the library returns an AppSetIdClient). */
    public static Object getClient(Context context) {
        return null;
    }
}
