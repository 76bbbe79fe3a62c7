// Stand-in for ru.rustore.sdk.core.util.RuStoreUtils (RuStore SDK core). Counts the RuStore app
// as installed, so that billing goes on to the stand-in client, which sells nothing.
package ru.rustore.sdk.core.util;

import android.content.Context;

public final class RuStoreUtils {
    private RuStoreUtils() {
    }

    public static boolean isRuStoreInstalled(Context context) {
        return true;
    }
}
