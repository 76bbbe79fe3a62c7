/*
 * Immutable pair of a serializable value and the millisecond time it was recorded, used as a cache
 * entry.
 */
package app.device.info;

import java.io.Serializable;

public final class TimedValue {
	public final long timestamp;
	public final Serializable value;

	/**
	 * Stamps the current wall-clock time, which CacheableCollector later compares with its
	 * freshness window.
	 */
	public TimedValue(Serializable value) {
		this.value = value;
		this.timestamp = System.currentTimeMillis();
	}

	public TimedValue(Serializable value, long timestamp) {
		this.value = value;
		this.timestamp = timestamp;
	}

	/**
	 * Equality and hashCode use only the value, so two entries with the same value but different
	 * timestamps are equal.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj != null) {
			Class<?> thatClass = obj.getClass();
			if (TimedValue.class == thatClass) {
				TimedValue that = (TimedValue) obj;
				return this.value.equals(that.value);
			}
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return value.hashCode();
	}
}
