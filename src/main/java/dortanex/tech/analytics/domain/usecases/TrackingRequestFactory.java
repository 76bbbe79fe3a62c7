/*
 * Builds an OkHttp Request for mediation tracking: the click id, source and MediationInfo become a
 * JSON object, which is then turned into a request for the given endpoint.
 */
package dortanex.tech.analytics.domain.usecases;

import okhttp3.Request;

import org.json.JSONObject;

import dortanex.tech.unfiled.MediationInfo;

public final class TrackingRequestFactory {
    final ApiContracts.RequestFactory factory;

    public TrackingRequestFactory(ApiContracts.RequestFactory factory) {
        this.factory = factory;
    }

    public Request buildRequest(
        String clickId,
        String source,
        String endpoint,
        MediationInfo info
    ) {
        // Both calls cast to RequestFactoryImpl, so any other factory type throws
        // ClassCastException.
        JSONObject data = ((ApiContractsImpl.RequestFactoryImpl) factory).buildMediationJson(clickId, source, info);
        return ((ApiContractsImpl.RequestFactoryImpl) factory).createRequest(endpoint, data);
    }
}
