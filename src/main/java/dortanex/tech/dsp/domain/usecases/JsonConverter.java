/*
 * Turns an AdRequest into a JSONObject through the ad repository, which must be an
 * AdRepositoryImpl or the cast throws.
 */
package dortanex.tech.dsp.domain.usecases;

import repositories.AdRepository;

import data.AdRepositoryImpl;

import org.json.JSONObject;

import dortanex.tech.dsp.unfiled.AdRequest;

public final class JsonConverter {

    public JSONObject toJson(AdRequest request, AdRepository jsonConverter) {
        return ((AdRepositoryImpl) jsonConverter).toJson(request);
    }
}
