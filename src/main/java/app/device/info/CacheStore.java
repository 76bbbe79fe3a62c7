/*
 * Abstract per-key store for timestamped values; the shown callers pass null to store when there
 * is no value.
 */
package app.device.info;

import zone.bi.mobile.fingerprint.api.SignalKey;

public abstract class CacheStore {
	public abstract TimedValue load(SignalKey key);
	public abstract void store(SignalKey key, TimedValue value);
}
