// Stand-in for Kc.b_2, the RuStore billing SDK's client factory (RuStoreBillingClientFactory)
// under its obfuscated name: a(...) makes the client for the console application id and the
// deeplink scheme. The theme provider, the payment logger factory and the debug-log flag are
// taken as the call passes them and not used.
package Kc;

import android.content.Context;

import ru.rustore.sdk.billingclient.RuStoreBillingClient;

public final class b_2 {
    public static final b_2 a = new b_2();

    private b_2() {
    }

    public a_2 a(Context context, String consoleApplicationId, String deeplinkScheme, Object themeProvider, Object externalPaymentLoggerFactory, boolean debugLogs) {
        return new a_2(new RuStoreBillingClient(context, consoleApplicationId, deeplinkScheme));
    }
}
