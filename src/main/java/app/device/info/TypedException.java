/*
 * Checked exception base that can supply a fallback value for the signal that failed. valueFor
 * chooses it from the key's value class: the stored string or int, FALSE, or an empty object or
 * array model. Any other class raises UnsupportedTypeException.
 */
package app.device.info;

import java.io.Serializable;

import zone.bi.mobile.fingerprint.api.SignalKey;
import zone.bi.mobile.fingerprint.api.UnsupportedTypeException;
import zone.bi.mobile.fingerprint.api.serialize.model.ArrayModel;
import zone.bi.mobile.fingerprint.api.serialize.model.ObjectModel;

public abstract class TypedException extends Exception {
	public final String stringValue;
	public final int intValue;

	public TypedException(String message, String stringValue, int intValue) {
		super(message);
		this.stringValue = stringValue;
		this.intValue = intValue;
	}

	public final Serializable valueFor(SignalKey key) {
		Class<?> valueClass = key.valueClass;
		if (valueClass == String.class) {
			return stringValue;
		} else if (valueClass == Integer.class) {
			return intValue;
		} else if (valueClass == Boolean.class) {
			return Boolean.FALSE;
		} else if (valueClass == ObjectModel.class) {
			return new ObjectModel();
		} else if (valueClass == ArrayModel.class) {
			return new ArrayModel();
		} else {
			throw new UnsupportedTypeException("Unsupported valueClass: " + valueClass.getCanonicalName());
		}
	}

	/**
	 * This cause-wrapping constructor fixes the fallbacks to an empty string and -1, so a failed
	 * Integer signal reports -1.
	 */
	public TypedException(String message, Exception cause) {
		super(message, cause);
		this.stringValue = "";
		this.intValue = -1;
	}
}
