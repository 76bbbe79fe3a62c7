package dortanex.tech.analytics.domain.usecases;

import repository.RequestPayloadFactory;
import datasource.RequestPayloadFactoryImpl;

import okhttp3.Request;

import org.json.JSONObject;

import dortanex.tech.analytics.domain.models.EventRequest;

public final class EventRequestBuilder {

    public EventRequestBuilder(RequestPayloadFactory api) {
        this.api = api;
    }

    final RequestPayloadFactory api;

    /**
     * Convert EventRequest to JSONObject.
     * <p>
     *
     * @param eventRequest request with data
     * @return payload object
     */
    public JSONObject toJson(EventRequest eventRequest) {
        // api must be a RequestPayloadFactoryImpl, or this cast throws ClassCastException.
        return ((RequestPayloadFactoryImpl) api).toPayload(eventRequest);
    }

    /**
     * Build OkHttp request for event.
     * <p>
     *
     * @param eventRequest request with data
     * @return request or null if no payload was built
     */
    public Request buildRequest(EventRequest eventRequest) {
        JSONObject payload = toJson(eventRequest);
        // A null payload gives a null Request, not an exception. Callers must check for null
        // before sending.
        if (payload == null) {
            return null;
        }

        return ((RequestPayloadFactoryImpl) api).toRequest(payload);
    }
}
