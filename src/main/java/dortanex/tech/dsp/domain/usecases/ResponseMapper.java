package dortanex.tech.dsp.domain.usecases;

import scope.RequestScope;

import androidx.annotation.Nullable;

import okhttp3.Response;

import dortanex.tech.dsp.unfiled.AdResponse;

/**
 * Use case: Converts an external API response (OkHttp Response) into our internal domain representation (AdResponse).
 */
public final class ResponseMapper {

    /**
     * Parses an HTTP response.
     * 
     * @param response The HTTP response object.
     * @param context The request scope.
     * @return AdResponse domain model, or null.
     */
    public @Nullable AdResponse mapResponse(Response response, RequestScope context) {
        // All parsing is left to AdResponse.parse. Callers must handle a null result.
        return AdResponse.parse(response);
    }
}
