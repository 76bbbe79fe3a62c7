/*
 * Reports the current time as a UTC string with seconds precision and a literal Z suffix, under
 * the TIMESTAMP signal.
 */
package app.device.info;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import zone.bi.mobile.fingerprint.api.SignalKey;

public final class IsoTimestampCollector extends FingerprintInfo {
	@Override
	public final Serializable collect() {
		Date currentDate = new Date();
		return isoFormat.format(currentDate);
	}

	public static final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);

	public IsoTimestampCollector() {
		super(SignalKey.TIMESTAMP);
		// The formatter is static, so each construction resets the shared instance to UTC. The
		// quoted Z is only literal text, so this zone setting is what makes the suffix true.
		isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
}
