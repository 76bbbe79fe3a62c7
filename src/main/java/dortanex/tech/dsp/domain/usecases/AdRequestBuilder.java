/*
 * Builds the JSON body of an ad request from the getters of an AdRequest. Fixed fields are copied
 * as they are, and the drum request ID is added only when it is set. Geo and SDK details become
 * nested objects, each built in its own try block, so a failure inside one drops only that section
 * instead of the whole request. A JSONException on a top-level field makes the method return null.
 * The scope argument is not read.
 */
package dortanex.tech.dsp.domain.usecases;

import scope.RequestScope;

import org.json.JSONException;
import org.json.JSONObject;

import dortanex.tech.dsp.unfiled.AdRequest;
import dortanex.tech.dsp.unfiled.GeoInfo;
import dortanex.tech.dsp.unfiled.SdkInfo;

/**
 * Use case: Builds the JSON representation of an ad request.
 */
public final class AdRequestBuilder {
    
    /**
     * Builds a JSON request object.
     * 
     * @param adRequest The domain model of the ad request.
     * @param context The request scope
     * @return JSONObject representing the request, or null if it could not be built
     */
    public JSONObject buildBidRequest(AdRequest adRequest, RequestScope context) {
        try {
            JSONObject json = new JSONObject();
            json.put("pubID", adRequest.getPubId());
            json.put("unitID", adRequest.getUnitId());
            json.put("bundle", adRequest.getBundle());
            json.put("ifa", adRequest.getIfa());
            json.put("userAgent", adRequest.getUserAgent());
            json.put("appName", adRequest.getAppName());

            json.put("wifiMacAddress", adRequest.getWifiMacAddress());

            json.put("boxType", adRequest.getBoxType());

            // Optional parameters
            if (adRequest.getDrumRequestId() != null) {
                // Skipped when null, so the request either carries a real ID or has no
                // drumRequestID key at all.
                json.put("drumRequestID", adRequest.getDrumRequestId());
            }
            
            // Geo information
            GeoInfo geo = adRequest.getGeo();
            JSONObject geoJson = null;
            if (geo != null) {
                try {
                    geoJson = new JSONObject();
                    geoJson.put("latitude", geo.getLatitude());
                    geoJson.put("longitude", geo.getLongitude());
                    geoJson.put("precision", geo.getPrecision());
                } catch (JSONException ignored) {
                    // A failure on any geo field throws away the half-filled object, so the
                    // request has either all three geo values or none.
                    geoJson = null;
                }
            }

            // SDK information
            SdkInfo sdk = adRequest.getSdkInfo();
            JSONObject sdkJson = null;
            if (sdk != null) {
                try {
                    sdkJson = new JSONObject();
                    sdkJson.put("version", sdk.getVersion());
                    sdkJson.put("platform", sdk.getPlatform());
                    sdkJson.put("deviceModel", sdk.getDeviceModel());
                } catch (JSONException ignored) {
                    sdkJson = null;
                }
            }

            // With org.json, putting a null value removes the key instead of storing JSON null, so
            // a missing or failed section leaves no sdk_info or geo key.
            json.put("sdk_info", sdkJson);
            json.put("geo", geoJson);
            
            return json;
            
        } catch (JSONException e) {
            // Only top-level puts reach here, and the caller gets null rather than a partial
            // request.
            return null;
        }
    }
}
