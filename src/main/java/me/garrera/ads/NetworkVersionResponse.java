/*
 * Reads one network's entry from a version-list JSON object: its name, latest version and
 * min-version, each an empty string when the key is absent, for the adapter version checks.
 */
package me.garrera.ads;

import org.json.JSONObject;

class NetworkVersionResponse {
    public String name;
    public String version;
    public String minVersion;

    public static NetworkVersionResponse read(JSONObject object) {
        NetworkVersionResponse result = new NetworkVersionResponse();
        result.name = object.optString("name", "");
        result.version = object.optString("version", "");
        result.minVersion = object.optString("min-version", "");
        return result;
    }
}
