package spay;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Contract for opening SharedPreferences from a context, an int and a provider.
 */
public interface PreferencesProvider {
    SharedPreferences openPreferences(Context context, int i, ca.a_2 provider);
}
