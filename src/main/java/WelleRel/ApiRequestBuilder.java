/*
 * Builds JSON payloads for analytics events and mediation results and wraps them in OkHttp POST
 * requests whose bodies are sent as plain text. The JSON builders return null instead of throwing
 * when building fails, so callers must check for null before passing a result to createJsonRequest
 * or createRequest, which call toString on it. Events go to a fixed event endpoint with a Basic
 * Authorization header. Other payloads go to a separate base address plus a caller-supplied path,
 * with no Authorization header.
 */
package WelleRel;

import android.util.Base64;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import dortanex.tech.requests.RequestFactory;
import dortanex.tech.analytics.domain.models.EventRequest;
import dortanex.tech.unfiled.MediationInfo;

/** Builds JSON payloads and creates requests for analytics and mediation. */
public final class ApiRequestBuilder implements RequestFactory {

  /**
   * Shared by both request creators, so every body is declared text/plain even though it holds
   * JSON.
   */
  private static final MediaType textPlainMediaType = MediaType.parse("text/plain");

  /**
   * Decodes the fixed base address on each call and appends relativePath as given, with no
   * separator added, so the path must supply its own leading slash.
   */
  private String buildEndpoint(String relativePath) {
    final String base = new String(Base64.decode("aHR0cHM6Ly9zZGthcGkuc3NwbmV0LnRlY2g=", 0));
    return base + relativePath;
  }

  // region Keys
  private static final String eventNameKey = "event";
  private static final String priceKey = "price";
  private static final String addUnitIdKey = "addUnitID";
  private static final String adFormatKey = "adFormat";
  private static final String idKey = "id";
  private static final String cabinetNameKey = "cabinetName";
  private static final String unitIdKey = "unitID";
  /**
   * Under this key the event payload stores the request's placement name.
   */
  private static final String blockGarreraIdKey = "blockGarreraID";
  private static final String bundleIdKey = "bundleID";
  private static final String dateTimeKey = "dateTime";
  private static final String publisherIdKey = "publisherID";
  private static final String requestIdKey = "requestID";
  private static final String currencyKey = "cur";
  private static final String networkNameKey = "networkName";
  private static final String netNameKey = "netName";

  // endregion

  @Override
  public JSONObject buildEventJson(EventRequest request, String publisherId,
      String bundleId, String cabinetName) {
    // NullPointerException is caught as well, so a null request, cabinetName or
    // request.networkName yields null rather than an exception.
    try {
      String adFormat = request.adFormat;
      String date = currentDateTime();
      JSONObject builder = new JSONObject();
      builder.put(eventNameKey, buildEventKey(request, cabinetName.toLowerCase()));
      builder.put(publisherIdKey, publisherId);
      builder.put(bundleIdKey, bundleId);
      // Only requestID is turned into an empty string. Android's JSONObject.put drops a key whose
      // value is null, so other null fields are simply left out of the payload.
      builder.put(requestIdKey, nullToEmpty(request.requestID));
      builder.put(blockGarreraIdKey, request.placementName);
      builder.put(adFormatKey, adFormat);
      builder.put(netNameKey, request.networkName);
      builder.put(cabinetNameKey, cabinetName.toLowerCase());
      builder.put(dateTimeKey, date);
      return builder;
    } catch (JSONException | NullPointerException e) {
      return null;
    }
  }

  /**
   * A new formatter is made on each call, so no SimpleDateFormat instance, which is not
   * thread-safe, is shared between threads. The output has whole-second precision.
   */
  private String currentDateTime() {
    // This is UTC time. The trailing Z is literal text, so the formatter is set to UTC to match it.
    DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
    isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    return isoFormat.format(new Date());
  }

  /**
   * Produces "step-[network]-eventName" with the network lowercased. For step 3, network "NetX"
   * and event "load" the result is "3-[netx]-load". A network containing "core" in any case is
   * replaced by the cabinet name, so "CoreMediation" with cabinet "alpha" gives "3-[alpha]-load".
   */
  private String buildEventKey(EventRequest request, String cabinetName) {
    String networkName = request.networkName;
    if (networkName.toLowerCase().contains("core")) {
      networkName = cabinetName.toLowerCase();
    }
    return request.step + "-[" + networkName.toLowerCase() + "]" + "-" + request.eventName;
  }

  @Override
  public Request createJsonRequest(JSONObject jsonObject) {
    RequestBody requestBody = RequestBody.create(jsonObject.toString(), textPlainMediaType);
    // The event host is decoded on each call, and "/event" is appended to it below.
    final String endpoint = new String(
        Base64.decode("aHR0cHM6Ly9ldmVudHMuc3NwbmV0LnRlY2g=", 0));
    final String eventUrl = endpoint + "/event";

    // Only event requests carry the Authorization header. createRequest sends none.
    return new Request.Builder()
        .url(eventUrl)
        .post(requestBody)
        .addHeader("Content-Type", "text/plain")
        .addHeader("Authorization", authorizationHeader())
        .build();
  }

  @Override
  public JSONObject buildMediationJson(String requestId, String blockGarreraId,
      MediationInfo mediationInfo) {
    // Only JSONException is caught here, so a null mediationInfo raises an exception to the
    // caller.
    try {
      JSONObject builder = new JSONObject();
      builder.put(idKey, requestId);
      builder.put(unitIdKey, blockGarreraId);
      builder.put(priceKey, mediationInfo.price);
      builder.put(currencyKey, mediationInfo.currency);
      builder.put(addUnitIdKey, mediationInfo.placementID);
      builder.put(networkNameKey, mediationInfo.networkName);
      return builder;
    } catch (JSONException e) {
      return null;
    }
  }

  /**
   * The payload holds only the id, under the same key the mediation payload uses.
   */
  @Override
  public JSONObject readJson(String requestID) {
    try {
      JSONObject builder = new JSONObject();
      builder.put(idKey, requestID);
      return builder;
    } catch (JSONException e) {
      return null;
    }
  }

  @Override
  public Request createRequest(String relativePath, JSONObject jsonObject) {
    RequestBody requestBody = RequestBody.create(jsonObject.toString(), textPlainMediaType);
    return new Request.Builder()
        .url(buildEndpoint(relativePath))
        .post(requestBody)
        .build();
  }

  /**
   * Joins the decoded client id and secret with a colon and Base64-encodes the result in HTTP
   * Basic form. NO_WRAP keeps a line break out of the header value. getBytes uses the platform
   * default charset.
   */
  private static String authorizationHeader() {
    String clientId = new String(Base64.decode("VUR0UmpWQnBOcXN3eXg2S0RmdEk=", 0));
    String clientSecret = new String(Base64.decode("VjUFuQd3KJveuc19OUaxHhmRfY6=", 0));
    String credentials = clientId + ":" + clientSecret;
    String encodedCredentials = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
    return "Basic " + encodedCredentials;
  }

  /**
   * Uses the raw offset, so daylight saving is ignored. For -210 minutes, -210/60 is -3 and
   * -210%60 is -30. Both are made positive and the sign is added separately, giving "-03:30".
   */
  private String formatUtcOffset(TimeZone timeZone) {
    final int offsetMinutes = timeZone.getRawOffset() / (60 * 1000);
    final int hoursPart = Math.abs(offsetMinutes / 60);
    final int minutesPart = Math.abs(offsetMinutes % 60);
    final String sign = offsetMinutes >= 0 ? "+" : "-";
    return String.format(Locale.getDefault(), "%s%02d:%02d", sign, hoursPart,
        minutesPart);
  }

  private String nullToEmpty(String value) {
    return value == null ? "" : value;
  }

}
