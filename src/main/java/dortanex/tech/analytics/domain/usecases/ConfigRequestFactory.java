/*
 * Turns a config JSON string and a URL into an OkHttp Request, with both steps done by the shared
 * request factory.
 */
package dortanex.tech.analytics.domain.usecases;

import okhttp3.Request;

import org.json.JSONObject;

public final class ConfigRequestFactory {
    final ApiContracts.RequestFactory factory;

    public ConfigRequestFactory(ApiContracts.RequestFactory factory) {
        this.factory = factory;
    }

    public Request buildRequest(String configJson, String url) {
        // The factory must really be a RequestFactoryImpl, or this cast throws ClassCastException.
        JSONObject data = ((ApiContractsImpl.RequestFactoryImpl) factory).readJson(configJson);
        return ((ApiContractsImpl.RequestFactoryImpl) factory).createRequest(url, data);
    }
}
