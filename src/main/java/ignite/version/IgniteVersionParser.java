/*
 * Reads a version reply into an IgniteVersionInfo: the version string from data.igniteVersion, and
 * whether any entry in data.features has type GET_PROPERTY, matched case-insensitively. Missing
 * keys leave the defaults, false and "".
 */
package ignite.version;

import info.IgniteVersionInfo;
import logging.ErrorLog;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class IgniteVersionParser {

	static public IgniteVersionInfo parse(JSONObject obj) {
		boolean supportGetProperty = false;
		String igniteVersion = "";
		try {
			if (obj.has("data")) {
				JSONObject jsonData = obj.optJSONObject("data");
				if (jsonData != null) {
					igniteVersion = jsonData.optString("igniteVersion", "");
					if (jsonData.has("features")) {
						JSONArray features = jsonData.optJSONArray("features");
						if (features != null) {
							for (int i = features.length() - 1; i >= 0; --i) {
								JSONObject jsonFeature = features.optJSONObject(i);
								if (jsonFeature.has("type") && "GET_PROPERTY".equalsIgnoreCase(jsonFeature.optString("type", ""))) {
									supportGetProperty = true;
									break;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// An exception is only logged, and the result keeps whatever was read before it.
			ErrorLog.log("IgniteVersionParser: exception on parse: %s", e.getMessage());
		}
		return new IgniteVersionInfo(supportGetProperty, igniteVersion);
	}

}
