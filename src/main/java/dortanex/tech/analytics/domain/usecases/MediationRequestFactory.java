package dortanex.tech.analytics.domain.usecases;

import repository.RequestPayloadFactory;
import datasource.RequestPayloadFactoryImpl;

import androidx.annotation.NonNull;

import okhttp3.Request;

import org.json.JSONObject;

import dortanex.tech.unfiled.MediationInfo;

public final class MediationRequestFactory {

    final RequestPayloadFactory api;

    public MediationRequestFactory(RequestPayloadFactory api) {
        this.api = api;
    }

    /**
     * Build OkHttp request for mediation.
     * <p>
     *
     * @param endpoint     request endpoint
     * @param mediationCfg mediation config
     * @return prepared request
     */
    public Request buildRequest(String key, String sdkVersion, String endpoint,
            @NonNull MediationInfo mediationCfg) {

        JSONObject payload = buildPayload(key, sdkVersion, mediationCfg);

        // api must be a RequestPayloadFactoryImpl. Any other RequestPayloadFactory implementation
        // throws ClassCastException here and in buildPayload. The payload is built first, so a
        // failing cast in buildPayload stops the call before any request exists.
        return ((RequestPayloadFactoryImpl) api).createRequest(endpoint, payload);
    }

    /**
     * Build JSON payload for mediation request.
     * <p>
     *
     * @param mediationCfg mediation config
     * @return mediation payload JSON
     */
    public JSONObject buildPayload(String key, String sdkVersion,
            @NonNull MediationInfo mediationCfg) {

        return ((RequestPayloadFactoryImpl) api).buildPayload(key, sdkVersion, mediationCfg);
    }
}
