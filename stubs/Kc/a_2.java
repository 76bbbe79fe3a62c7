// Stand-in for Kc.a_2, the RuStore billing SDK's client under its obfuscated name, as
// RuStoreBillingManager holds it, over the ru.rustore.sdk.billingclient stand-in: a is the
// client's companion (availability check), a(intent) passes on the payment sheet's intent,
// b() gives the products use case and c() the purchases use case.
package Kc;

import android.content.Intent;

import ru.rustore.sdk.billingclient.RuStoreBillingClient;

public final class a_2 {
    public static final RuStoreBillingClient.Companion a = RuStoreBillingClient.Companion;

    private final RuStoreBillingClient client;

    public a_2(RuStoreBillingClient client) {
        this.client = client;
    }

    public void a(Intent intent) {
        client.onNewIntent(intent);
    }

    public id.a_2 b() {
        return new id.a_2(client);
    }

    public app.products.b_2 c() {
        return new app.products.b_2(client);
    }
}
