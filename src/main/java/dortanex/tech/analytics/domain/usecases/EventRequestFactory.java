/*
 * Builds an OkHttp Request for one event: the event data, click id, source and page become a JSON
 * object, which the same factory then wraps as a request.
 */
package dortanex.tech.analytics.domain.usecases;

import okhttp3.Request;

import org.json.JSONObject;

import dortanex.tech.analytics.domain.models.EventRequest;

public final class EventRequestFactory {

    final ApiContracts.RequestFactory factory;

    public EventRequestFactory(ApiContracts.RequestFactory factory) {
        this.factory = factory;
    }

    public Request buildRequest(
        EventRequest data,
        String clickId,
        String source,
        String page
    ) {
        // Both calls cast to RequestFactoryImpl, so any other factory type throws
        // ClassCastException.
        JSONObject json = ((ApiContractsImpl.RequestFactoryImpl) factory).buildEventJson(data, clickId, source, page);
        return ((ApiContractsImpl.RequestFactoryImpl) factory).createJsonRequest(json);
    }
}
