/*
 * Parses an HTTP response body as JSON and copies the "android" object's version, min-version and
 * networks array into public fields. JSON and I/O exceptions are caught and turned into a message
 * in error, so read always returns an object, possibly only partly filled. getNetworkVersionByName
 * then looks up one parsed network entry by name.
 */
package me.garrera.ads;

import http.HttpResponse;
import http.HttpResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VersionResponse {
  public static VersionResponse read(final HttpResponse httpResponse) {
    // The result is built before parsing begins, so fields and network entries set before a
    // failure survive alongside error.
    final VersionResponse response = new VersionResponse();

    try {
      final HttpResponseBody body = httpResponse.body();
      final JSONObject responseBody = new JSONObject(body.string());
      final JSONObject androidVersions = responseBody.optJSONObject("android");

      if (androidVersions != null) {
        // optString falls back to "" for a missing key. If there is no "android" object, version
        // and minVersion stay null instead.
        response.version = androidVersions.optString("version", "");
        response.minVersion = androidVersions.optString("min-version", "");

        JSONArray networks = androidVersions.optJSONArray("networks");
        if (networks != null) {
          for (int idx = 0; idx < networks.length(); idx++) {
            // Each array entry must be a JSON object; getJSONObject throws JSONException otherwise.
            response.networks.add(NetworkVersionResponse.read(networks.getJSONObject(idx)));
          }
        }
      }

    } catch (JSONException e) {
      // error stays null on success; callers can tell a failed parse from an empty one only by
      // checking it.
      response.error = "Failed parsing JSON response: " + e.getMessage();
    } catch (IOException e) {
      response.error = "IOException while parsing JSON response: " + e.getMessage();
    }

    return response;
  }

  public List<NetworkVersionResponse> networks = new ArrayList<>();
  public String error;
  public String version;
  public String minVersion;

  NetworkVersionResponse getNetworkVersionByName(final String name) {
    for (NetworkVersionResponse resp : networks) {
      // The first entry with a matching name wins. null is returned when none matches.
      if (resp.name.equals(name)) {
        return resp;
      }
    }

    return null;
  }

}
