/*
 * Stand-in for a store's billing service (Google Play, App Store, RuStore). It sells nothing: every
 * purchase comes back cancelled, a restore finds no purchases, and no product has price information.
 * The launchers hand it to the games as their PurchaseManager.
 */
package billing;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

public class UnpaidPurchaseManager implements PurchaseManager {
    private PurchaseObserver observer;

    @Override
    public String storeName() {
        return "Stand-in store";
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        observer.handleInstall();
    }

    @Override
    public boolean installed() {
        return observer != null;
    }

    @Override
    public void dispose() {
        observer = null;
    }

    @Override
    public void purchase(String identifier) {
        if (observer != null)
            observer.handlePurchaseCanceled();
    }

    @Override
    public void purchaseRestore() {
        if (observer != null)
            observer.handleRestore(new Transaction[0]);
    }

    @Override
    public Information getInformation(String identifier) {
        return Information.UNAVAILABLE;
    }
}
