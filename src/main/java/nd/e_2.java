package nd;

import android.content.Context;

import ru.rustore.sdk.core.util.RuStoreUtils;

/**
 * R8-shrunk RuStore utilities: a(context) tells whether the RuStore app is installed.
 */
public final class e_2 {
    public static final e_2 a = new e_2();

    private e_2() {
    }

    public boolean a(Context context) {
        return RuStoreUtils.isRuStoreInstalled(context);
    }
}
