/*
 * Declares how OkHttp requests with JSON bodies are built, alongside helpers that read a
 * JSONObject from a string source and assemble mediation and event payloads tied to request IDs.
 */
package dortanex.tech.requests;

import okhttp3.Request;

import org.json.JSONObject;

import dortanex.tech.analytics.domain.models.EventRequest;
import dortanex.tech.unfiled.MediationInfo;

public interface RequestFactory {
    Request createJsonRequest(JSONObject body);
    Request createRequest(String endpoint, JSONObject body);

    JSONObject readJson(String source);
    JSONObject buildMediationJson(String eventName, String requestId, MediationInfo mediationInfo);
    JSONObject buildEventJson(EventRequest request, String bannerId, String requestId, String responseId);
}
