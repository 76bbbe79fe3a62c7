/*
 * Parses an OkHttp Response into an AdResponse through the ad repository, which must be an
 * AdRepositoryImpl; the result may be null.
 */
package dortanex.tech.dsp.domain.usecases;

import repositories.AdRepository;

import androidx.annotation.Nullable;

import data.AdRepositoryImpl;

import okhttp3.Response;

import dortanex.tech.dsp.unfiled.AdResponse;

public final class ResponseParser {

    @Nullable
    public AdResponse parseResponse(Response response, AdRepository jsonConverter) {
        return ((AdRepositoryImpl) jsonConverter).parseResponse(response);
    }
}
