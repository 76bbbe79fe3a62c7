/*
 * Builds the provider graph for screen repositories when the object is constructed. The context
 * feeds storage, the network pieces feed a chain from HTTP client to API service, and both
 * branches end in repository providers. Most providers are wrapped with DoubleCheck, so each one
 * creates its object once and then returns that same instance.
 */
package spay;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class ScreenDependencies {

    public final Factory contextProvider;

    public final Provider cardProvider;

    public final Provider screenProvider;

    public final Provider detailsProvider;

    public ScreenDependencies(StorageModule storageModule, ApiModule apiModule, ReceiverHolder receiverHolder, NetworkModule networkModule, NetworkDependencies networkDependencies, SecurityDependencies securityDependencies, Context context0) {
        this.contextProvider = InstanceFactory.create(context0);
        // Storage is scoped, so the card storage and everything built on it share one storage
        // instance.
        Provider storageProvider = DoubleCheck.provider(new StorageFactory(storageModule, this.contextProvider));
        this.cardProvider = DoubleCheck.provider(new CardStorageFactory(storageModule, this.contextProvider, storageProvider));
        // The logging, security and settings providers are not wrapped, so each of their get calls
        // delegates to its source again.
        HttpLoggingProvider httpLoggingProvider = new HttpLoggingProvider(networkDependencies);
        SecurityProvider securityProvider = new SecurityProvider(securityDependencies);
        Provider clientProvider = DoubleCheck.provider(new HttpClientFactory(networkModule, httpLoggingProvider, securityProvider));
        NetworkSettingsProvider networkSettingsProvider = new NetworkSettingsProvider(networkDependencies);
        // Each provider takes the one built just before it, forming the chain HTTP client, HTTP
        // service, API client, API service.
        Provider serviceProvider = DoubleCheck.provider(new HttpServiceFactory(networkModule, clientProvider, networkSettingsProvider));
        Provider apiClientProvider = DoubleCheck.provider(new ApiClientFactory(networkModule, serviceProvider));
        Provider apiProvider = DoubleCheck.provider(new ApiServiceFactory(apiModule, apiClientProvider));
        // Both repositories share the same scoped card provider, but only the screen repository
        // also receives the API service.
        this.screenProvider = DoubleCheck.provider(new ScreenRepositoryFactory(receiverHolder, this.cardProvider, apiProvider));
        this.detailsProvider = DoubleCheck.provider(new DetailsRepositoryFactory(receiverHolder, this.cardProvider));
    }
}
