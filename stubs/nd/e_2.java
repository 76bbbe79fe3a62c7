// Stand-in for nd.e_2, the RuStore SDK's utilities under their obfuscated name: a(context) tells
// whether the RuStore app is installed.
package nd;

import android.content.Context;

import ru.rustore.sdk.core.util.RuStoreUtils;

public final class e_2 {
    public static final e_2 a = new e_2();

    private e_2() {
    }

    public boolean a(Context context) {
        return RuStoreUtils.isRuStoreInstalled(context);
    }
}
