/*
 * Reports a version string fixed in collect as the SDK_VERSION signal, whatever the device.
 */
package app.device.info;

import java.io.Serializable;

import zone.bi.mobile.fingerprint.api.SignalKey;

public final class SdkVersionCollector extends FingerprintInfo {

	public SdkVersionCollector() {
		super(SignalKey.SDK_VERSION);
	}

	@Override
	public final Serializable collect() {
		return "1.9.0.3167";
	}
}
