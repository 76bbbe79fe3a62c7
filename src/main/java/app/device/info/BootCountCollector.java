/*
 * Reads the Settings.Global boot_count integer as the BootCount signal. A missing setting becomes
 * a CollectorException, and any throwable is rethrown unchecked through sneakyThrow, so collect
 * needs no throws clause.
 */
package app.device.info;

import android.content.Context;
import android.provider.Settings;

import java.io.Serializable;

import zone.bi.mobile.fingerprint.api.SignalKey;

public final class BootCountCollector extends FingerprintInfo {
	public final Context context;

	public BootCountCollector(Context context) {
		super(SignalKey.BootCount);
		this.context = context;
	}

	@Override
	public final Serializable collect() {
		try {
			try {
				return Settings.Global.getInt(this.context.getContentResolver(), "boot_count");
			} catch (Settings.SettingNotFoundException e) {
				throw new CollectorException(e.getMessage());
			}
		} catch (Throwable thrown) {
			// sneakyThrow never returns; the throw keyword only gives the compiler a terminating
			// statement.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * The cast to T is erased at runtime, so the original throwable propagates unchanged, checked
	 * or not.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
