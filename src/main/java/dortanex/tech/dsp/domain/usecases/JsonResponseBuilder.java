/*
 * Converts an AdRequest to a JSONObject through AdParsingRepositoryImpl.toJson; the repository
 * argument must be that implementation or the cast throws.
 */
package dortanex.tech.dsp.domain.usecases;

import org.json.JSONObject;

import models.AdRequest;
import repositories.AdParsingRepository;
import dortanex.tech.dsp.data.repositories.AdParsingRepositoryImpl;

public final class JsonResponseBuilder {

    public JSONObject buildJsonResponse(
            AdRequest request,
            AdParsingRepository contextDispatcher
    ) {
        return ((AdParsingRepositoryImpl) contextDispatcher).toJson(request);
    }
}
