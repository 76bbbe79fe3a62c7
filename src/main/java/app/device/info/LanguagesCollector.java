/*
 * Reports the JVM default locale's toString, such as en_US, as the Languages signal; only this one
 * locale is returned.
 */
package app.device.info;

import java.io.Serializable;
import java.util.Locale;

import zone.bi.mobile.fingerprint.api.SignalKey;

public final class LanguagesCollector extends FingerprintInfo {
	public LanguagesCollector() {
		super(SignalKey.Languages);
	}

	@Override
	public final Serializable collect() {
		Locale locale = Locale.getDefault();
		return locale.toString();
	}
}
