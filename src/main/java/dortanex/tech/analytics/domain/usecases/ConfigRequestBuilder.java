package dortanex.tech.analytics.domain.usecases;

import repository.RequestPayloadFactory;
import datasource.RequestPayloadFactoryImpl;

import okhttp3.Request;

import org.json.JSONObject;

public final class ConfigRequestBuilder {

    final RequestPayloadFactory api;

    public ConfigRequestBuilder(RequestPayloadFactory api) {
        this.api = api;
    }

    /**
     * Build OkHttp request.
     * <p>
     *
     * @param endpoint request endpoint
     * @return prepared request
     */
    public Request buildRequest(String key, String endpoint) {
        JSONObject payload = fetchPayload(key);

        // The payload comes from buildConfigPayload(key). api must be a RequestPayloadFactoryImpl,
        // or either cast throws.
        return ((RequestPayloadFactoryImpl) api).createRequest(endpoint, payload);
    }

    /**
     * Build JSON payload for the request.
     * <p>
     *
     * @return payload JSON
     */
    public JSONObject fetchPayload(String key) {
        return ((RequestPayloadFactoryImpl) api).buildConfigPayload(key);
    }
}
