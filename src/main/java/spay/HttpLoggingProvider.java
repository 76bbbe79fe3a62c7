/*
 * Provider that fetches the HTTP logging interceptor from the SDK component's own provider on each
 * get.
 */
package spay;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpLoggingProvider implements Provider {

    public final NetworkDependencies networkModule;

    public HttpLoggingProvider(NetworkDependencies networkDependencies) {
        this.networkModule = networkDependencies;
    }

    @Override
    public final Object get() {
        // The dependencies object must be an SdkComponent at runtime; any other implementation
        // fails the cast.
        return (HttpLoggingInterceptor) G9.j_2.e((HttpLoggingInterceptor) ((SdkComponent) this.networkModule).httpLoggingInterceptorProvider.get());
    }
}
