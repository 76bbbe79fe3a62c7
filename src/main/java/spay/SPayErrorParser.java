/*
 * Turns an error response body into an error DTO using Gson.
 */
package spay;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import spay.sdk.data.dto.response.SPayErrorDto;

public abstract class SPayErrorParser {
    /**
     * A new Gson instance is created per call, and the body is read as a character stream.
     */
    public static final SPayErrorDto parseError(ResponseBody responseBody) {
        return new Gson().fromJson(responseBody == null ? null : responseBody.charStream(), SPayErrorDto.class);
    }
}
