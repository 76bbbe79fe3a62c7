/*
 * Keeps the Android Context passed to its constructor and declares no methods itself.
 */
package app.startup;

import android.content.Context;

public final class ContextAwareFactory implements L0.j_2.a_2 {
    private final Context context;

    public ContextAwareFactory(Context context) {
        this.context = context;
    }
}
