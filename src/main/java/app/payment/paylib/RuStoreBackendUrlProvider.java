/*
 * Supplies the payment backend base URL for whichever backend type the component currently
 * reports. getBaseUrl looks the type up again on every call. It then reads the URL either from the
 * default backend store, whose state it reads under a lock on the state holder, or from the custom
 * backend provider. If the chosen source gives no URL, a fixed fallback address is returned, so
 * the result is never null. The context-taking baseUrl goes through the interface's Kotlin
 * DefaultImpls.
 */
package app.payment.paylib;

import app.payment.paylib.data.BackendTypeProvider;
import app.payment.paylib.data.CustomBackendProvider;
import app.payment.paylib.data.DefaultBackendStore;
import app.payment.paylib.data.PaylibUrlConfig;
import app.payment.paylib.di.PaylibComponent;
import app.payment.paylib.model.BackendInfo;
import app.payment.paylib.model.CustomBackend;
import app.payment.paylib.state.StateHolder;

import com.obvator.paylib.paylibpayment.api.config.BackendUrlProvider;
import com.obvator.paylib.paylibpayment.api.domain.entity.PaylibContext;

import kotlin.NoWhenBranchMatchedException;

public final class RuStoreBackendUrlProvider implements BackendUrlProvider {

    /**
     * Read once from the component's urlConfig at construction; getBaseUrl does not use it and
     * resolves its sources fresh on each call.
     */
    public final PaylibUrlConfig config;

    public RuStoreBackendUrlProvider() {
        this.config = (PaylibUrlConfig) PaylibComponent.Provider.get().urlConfig.getValue();
    }

    @Override
    public final String baseUrl(PaylibContext paylibContext) {
        return BackendUrlProvider.DefaultImpls.baseUrl(this, paylibContext);
    }

    @Override
    public final String getBaseUrl() {
        String str = null;
        // Ordinal 0 selects the default backend store and ordinal 1 the custom backend; any higher
        // ordinal throws NoWhenBranchMatchedException rather than reaching the fallback.
        int ordinal = ((BackendTypeProvider) PaylibComponent.Provider.get().backendType.getValue()).getBackendType().ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            CustomBackend h = ((CustomBackendProvider) PaylibComponent.Provider.get().customBackend.getValue()).getBackend();
            if (h != null) {
                str = h.url;
            }
        } else {
            StateHolder stateHolder = ((DefaultBackendStore) PaylibComponent.Provider.get().defaultBackend.getValue()).state;
            BackendInfo backendInfo;
            // The value is read while holding the holder's monitor, so the read is ordered with
            // any writer that locks the same holder.
            synchronized (stateHolder) {
                backendInfo = stateHolder.value;
            }
            if (backendInfo != null) {
                str = backendInfo.url;
            }
        }
        // Reached when the store has no state yet, when the custom backend is null, or when the
        // chosen source's url field is null.
        if (str == null) {
            // fall back to the default endpoint
            str = "https://smartpay.ecom.sberbank.ru:8443/rustore/mobile/";
        }
        return str;
    }
}
