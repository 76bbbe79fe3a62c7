/*
 * Reports the constant "Android" as the DeviceSystemName signal, without reading anything from the
 * device.
 */
package app.device.info;

import java.io.Serializable;

import zone.bi.mobile.fingerprint.api.SignalKey;

public final class DeviceSystemNameCollector extends FingerprintInfo {

	public DeviceSystemNameCollector() {
		super(SignalKey.DeviceSystemName);
	}

	@Override
	public final Serializable collect() {
		return "Android";
	}
}
