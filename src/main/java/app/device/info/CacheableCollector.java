/*
 * Mixin for collectors that keep their last value in a CacheStore under their own signal key.
 * Implementers must also extend FingerprintInfo, because both defaults cast this to it to read the
 * key.
 */
package app.device.info;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

public interface CacheableCollector {

	CacheStore cacheStore();

	default Serializable getCachedValue(long duration) {
		TimedValue data = this.cacheStore().load(((FingerprintInfo) this).key);
		// An entry is fresh while its timestamp plus duration is still after now; saved at 1000
		// with duration 500, it is returned until the clock reaches 1500.
		if (data != null && data.timestamp + duration > System.currentTimeMillis()) {
			return data.value;
		}
		return null;
	}

	default void saveValue(Serializable value) {
		CacheStore store = this.cacheStore();
		TimedValue timedValue;
		if (value != null) {
			timedValue = new TimedValue(value);
		} else {
			timedValue = null;
		}

		store.store(((FingerprintInfo) this).key, timedValue);
	}

	/**
	 * Interface fields are implicitly static and final; this one is 999 days in milliseconds.
	 */
	long CACHE_DURATION_MILLIS = TimeUnit.DAYS.toMillis(999L);
}
