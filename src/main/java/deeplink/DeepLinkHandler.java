/*
 * Base type for handlers that take an opened link URI with extras and JSON metadata.
 */
package deeplink;

import android.net.Uri;

import java.util.Map;

import org.json.JSONObject;

public abstract class DeepLinkHandler {

	abstract public void handle(Uri appLinkData, Map extras, JSONObject extraMetaInfo);
}
